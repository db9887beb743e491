/*
 * Saves a crop result as a JPEG in a new timestamp-named file recorded on the activity. It then
 * passes that file and its Uri to the activity's view model on the main thread. Compression and
 * writing run on the caller's dispatcher, and invoke does not itself suspend.
 */
package app.imageeditor

import android.graphics.Bitmap
import android.net.Uri
import com.branelor.image_editor.ImageEditorActivity
import com.canhub.cropper.CropImageView
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveCroppedPhotoJob(private val activity: ImageEditorActivity, private val cropView: CropImageView.CropResult) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val timestamp = System.currentTimeMillis()

        val photoName = "photo$timestamp.jpg"

        activity.photoFile = activity.createPictureFile(photoName)

        val bos = ByteArrayOutputStream()
        // Quality is 85; a null bitmap leaves the buffer empty, so an empty file is written.
        cropView.bitmap?.compress(Bitmap.CompressFormat.JPEG, 85, bos)
        val bitmapData = bos.toByteArray()

        val fos = FileOutputStream(activity.photoFile)

        // use closes the stream even if the write throws.
        fos.use { it.write(bitmapData) }

        coroutineScope.launch(Dispatchers.Main) {
            // Reads activity.photoFile when the coroutine runs, so it sees whatever that field
            // holds at that point.
            val uri = Uri.fromFile(activity.photoFile)
            activity.viewModel.updateItem(uri, activity.photoFile)
        }
    }
}
