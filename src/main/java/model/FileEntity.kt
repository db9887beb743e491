/*
 * Plain data for one file: its name, URL, size and extension, each of which may be null.
 */
package model

data class FileEntity(
        val fileName : String?,
        val url : String?,
        val fileSize : String?,
        val fileExtension : String?
)
