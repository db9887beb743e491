/*
 * A folder node in a document tree that holds a name, its files, its child folders and a position.
 * The id passed to DocumentItem is also kept in folderId.
 */
package app.documents.model

import com.branelor.app.documents.provider.domain.models.DocumentsFile

class DocumentFolder : DocumentItem {
    /**
     * The empty form uses folderId -1, a null name, empty lists and position 0.
     */
    constructor() : this(-1, null, emptyList(), emptyList(), 0)
    constructor(
        folderId: Long,
        name: String?,
        assets: List<DocumentsFile>,
        folders: List<DocumentFolder>,
        position: Int
    ) : super(folderId) {
        this.folderId = folderId
        this.name = name
        this.assets = assets
        this.folders = folders
        this.position = position
    }

    var name: String? = null
    /**
     * Both constructors assign these lists, so they are set before the object is used.
     */
    lateinit var assets: List<DocumentsFile>
    lateinit var folders: List<DocumentFolder>
    var folderId: Long = -1
    var position: Int = 0
}
