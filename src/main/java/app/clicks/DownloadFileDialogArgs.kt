/*
 * Rebuilds a download dialog's arguments from a Bundle. fromBundle reads the required
 * DocumentsFile under "file" and an optional "share_file" flag, then builds the data class from
 * both.
 */
package app.clicks

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.app.documents.provider.domain.models.DocumentsFile
import java.io.Serializable

data class DownloadFileDialogArgs(
    val file: DocumentsFile,
    val shareFile: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadFileDialogArgs {
            // Sets the class loader before reading, so the Bundle can unpack the stored file using
            // this app's classes.
            bundle.setClassLoader(DownloadFileDialogArgs::class.java.classLoader)
            val __file : DocumentsFile?
            if (bundle.containsKey("file")) {
                if (Parcelable::class.java.isAssignableFrom(DocumentsFile::class.java) ||
                        Serializable::class.java.isAssignableFrom(DocumentsFile::class.java)) {
                    __file = bundle.get("file") as DocumentsFile?
                } else {
                    throw UnsupportedOperationException(DocumentsFile::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A "file" key that holds null is rejected the same way as a missing key: both
                // throw IllegalArgumentException.
                if (__file == null) {
                    throw IllegalArgumentException("Argument \"file\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"file\" is missing and does not have an android:defaultValue")
            }
            // A missing "share_file" key gives false, which matches the constructor default.
            val ___shareFile = if (bundle.containsKey("share_file")) bundle.getBoolean("share_file") else false
            return DownloadFileDialogArgs(__file, ___shareFile)
        }
    }
}
