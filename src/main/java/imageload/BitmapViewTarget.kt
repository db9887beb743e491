package imageload

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

/**
 * Glide target of an image view that hands each loaded bitmap to [displayBitmap].
 */
open class BitmapViewTarget(view: ImageView) : ImageViewTarget<Bitmap>(view) {

    /**
     * Glide passes null when the load is cleared, so displayBitmap must accept null.
     */
    override fun setResource(resource: Bitmap?) = displayBitmap(resource)

    open fun displayBitmap(bitmap: Bitmap?) {
        view.setImageBitmap(bitmap)
    }
}
