/*
 * Describes the navigation from the document detail screen to the share screen. getActionId names
 * the graph action, and getArguments packs the file into a Bundle under "file", the key that
 * DocumentsDetailFragmentArgs.fromBundle reads back.
 */
package app.clicks

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.app.documents.provider.domain.models.DocumentsFile
import com.branelor.duquoinil.R
import java.io.Serializable

class DocumentsDetailToShareAction(
    val file: DocumentsFile
) : NavDirections {

    override fun getActionId(): Int = R.id.action_documentsDetailFragment_to_documentsShareFragment

    override fun getArguments(): Bundle {
        return Bundle().apply {
            // Parcelable is tried before Serializable, so a type that implements both is stored as
            // a Parcelable.
            if (Parcelable::class.java.isAssignableFrom(DocumentsFile::class.java)) {
                putParcelable("file", file as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DocumentsFile::class.java)) {
                putSerializable("file", file as Serializable)
            } else {
                throw UnsupportedOperationException(
                    DocumentsFile::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
        }
    }

    /**
     * Equality and the hash use only file, so two actions for equal files compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is DocumentsDetailToShareAction) return false

        if (file != other.file) return false

        return true
    }

    override fun hashCode(): Int {
        return file.hashCode()
    }

    override fun toString(): String {
        return "ActionDocumentsDetailFragmentToDocumentsShareFragment(file=$file)"
    }
}
