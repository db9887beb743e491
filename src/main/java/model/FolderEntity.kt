/*
 * A folder that holds files and nested folders, so folders form a tree.
 */
package model

data class FolderEntity(
        val id : Long,
        val folderName: String?,
        val assets:MutableList<FileEntity>?,
        val folders:MutableList<FolderEntity>?,
        val itemsCount : Int?
)
