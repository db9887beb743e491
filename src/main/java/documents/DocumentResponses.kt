package documents

import app.documents.model.DocumentFolder
import com.branelor.app.documents.provider.domain.models.DocumentsFile
import com.google.gson.annotations.SerializedName

/** The root of a section's documents, or one folder: its name (none at the root), folders and files. */
data class DocumentsResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("folders") val folders: List<DocumentFolder>? = null,
    @SerializedName("assets") val assets: List<DocumentsFile>? = null
)

/** The content of one folder, in the same shape as the root. */
typealias FolderDocumentsResponse = DocumentsResponse

/**
 * A search returns files only, with no name or folders. A response without "assets" leaves the
 * list null.
 */
data class DocumentSearchResponse(
    @SerializedName("assets") val assets: List<DocumentsFile>? = null
)
