/*
 * Rebuilds the share sheet's arguments from a navigation Bundle, reading the file as a
 * Serializable.
 */
package documents

import android.os.Bundle
import androidx.navigation.NavArgs
import com.branelor.app.documents.provider.domain.models.DocumentsFile

/**
 * Arguments of the documents share sheet: the file, under the key "file".
 */
data class DocumentsBottomSheetDialogArgs(
    val file: DocumentsFile
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DocumentsBottomSheetDialogArgs {
            // Sets the class loader the bundle uses when it unpacks its values.
            bundle.classLoader = DocumentsBottomSheetDialogArgs::class.java.classLoader
            // A missing key and a key that holds null fail with different messages.
            require(bundle.containsKey("file")) { "Required argument \"file\" is missing and does not have an android:defaultValue" }
            val file = requireNotNull(bundle.getSerializable("file") as DocumentsFile?) {
                "Argument \"file\" is marked as non-null but was passed a null value."
            }
            return DocumentsBottomSheetDialogArgs(file)
        }
    }
}
