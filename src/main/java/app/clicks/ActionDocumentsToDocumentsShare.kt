/*
 * Describes the navigation action with id R.id.action_documentsFragment_to_documentsShareFragment
 * for one DocumentsFile. Its arguments are a fresh Bundle holding that file under "file".
 */
package app.clicks

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.app.documents.provider.domain.models.DocumentsFile
import com.branelor.duquoinil.R
import java.io.Serializable

data class ActionDocumentsToDocumentsShare(
    val file: DocumentsFile
) : NavDirections {
    override fun getActionId(): Int = R.id.action_documentsFragment_to_documentsShareFragment

    override fun toString() = "ActionDocumentsFragmentToDocumentsShareFragment(file=$file)"

    override fun getArguments(): Bundle {
        return Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(DocumentsFile::class.java)) {
                putParcelable("file", file as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DocumentsFile::class.java)) {
                putSerializable("file", file as Serializable)
            } else {
                // This is reached only when the DocumentsFile class is neither Parcelable nor
                // Serializable. The test looks at the class, so in that case every call throws.
                throw UnsupportedOperationException(DocumentsFile::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }
}
