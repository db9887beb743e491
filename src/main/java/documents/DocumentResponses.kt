package documents

import app.documents.model.DocumentFolder
import com.branelor.app.documents.provider.domain.models.DocumentsFile
import com.google.gson.annotations.SerializedName

/** The root of a section's documents: its folders and files. */
data class DocumentsResponse(
    @SerializedName("folders") val folders: List<DocumentFolder>? = null,
    @SerializedName("assets") val assets: List<DocumentsFile>? = null
)

/** The content of one folder. */
data class FolderDocumentsResponse(
    @SerializedName("folders") val folders: List<DocumentFolder>? = null,
    @SerializedName("assets") val assets: List<DocumentsFile>? = null
)

data class DocumentSearchResponse(
    @SerializedName("assets") val assets: List<DocumentsFile>? = null
)
