/*
 * Describes the navigation action with id
 * R.id.action_documentsFragment_to_documentsDetailFragment, carrying one DocumentsFile.
 * getActionId names the action, and getArguments packs the file into a new Bundle under the key
 * "file".
 */
package app.clicks

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.app.documents.provider.domain.models.DocumentsFile
import com.branelor.duquoinil.R
import java.io.Serializable

data class ActionDocumentsToDocumentsDetail(
    val file: DocumentsFile
) : NavDirections {
    override fun getActionId(): Int = R.id.action_documentsFragment_to_documentsDetailFragment

    override fun toString() = "ActionDocumentsFragmentToDocumentsDetailFragment(file=$file)"

    override fun getArguments(): Bundle {
        return Bundle().apply {
            // The branch is chosen from the DocumentsFile class, not from this instance, so every
            // call takes the same path. Parcelable is tried before Serializable.
            if (Parcelable::class.java.isAssignableFrom(DocumentsFile::class.java)) {
                putParcelable("file", file as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DocumentsFile::class.java)) {
                putSerializable("file", file as Serializable)
            } else {
                throw UnsupportedOperationException(DocumentsFile::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }
}
