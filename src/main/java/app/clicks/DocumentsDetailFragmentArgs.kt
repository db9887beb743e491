/*
 * Rebuilds the documents detail screen's typed argument from a navigation Bundle. It reads the
 * single entry stored under "file" and throws rather than return an object without it.
 */
package app.clicks

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.app.documents.provider.domain.models.DocumentsFile
import java.io.Serializable

data class DocumentsDetailFragmentArgs(
    val file: DocumentsFile
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DocumentsDetailFragmentArgs {
            // Set first so that the stored Parcelable or Serializable is unmarshalled with a class
            // loader that can find DocumentsFile.
            bundle.classLoader = DocumentsDetailFragmentArgs::class.java.classLoader
            val file: DocumentsFile?
            if (!bundle.containsKey("file")) {
                throw IllegalArgumentException("Required argument \"file\" is missing and does not have an android:defaultValue")
            } else {
                // The check is on the declared class, so its outcome is the same on every call;
                // only the stored value differs.
                if (Parcelable::class.java.isAssignableFrom(DocumentsFile::class.java) || Serializable::class.java.isAssignableFrom(
                        DocumentsFile::class.java
                    )
                ) {
                    file = bundle.get("file") as DocumentsFile?
                } else {
                    throw UnsupportedOperationException(
                        DocumentsFile::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but holds null fails here, separately from the missing-key
                // case above.
                if (file == null) {
                    throw IllegalArgumentException("Argument \"file\" is marked as non-null but was passed a null value.")
                }
            }
            return DocumentsDetailFragmentArgs(file)
        }
    }
}
