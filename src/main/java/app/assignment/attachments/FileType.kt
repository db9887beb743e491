/*
 * Groups file extensions and MIME strings into display categories.
 */
package app.assignment.attachments

enum class FileType(vararg types: String) {
    UNDEFINED(),

    PDF("pdf", "application/pdf"),

    DOC(
        "doc",
        "docx",
        "application/msword"
    ),
    EXCEL(
        "xls",
        "xlsx",
        "application/vnd.ms-excel"
    ),

    IMAGE(
        "jpeg",
        "png",
        "jpg",
        "gif",
        "image/jpeg",
        "image/png",
        "image/jpg",
        "image/gif"
    ),

    LINK("link");

    val extensions = listOf(*types)

    companion object {
        // Searches every constant's list, where extensions and MIME strings sit side by side. So
        // "png" and "image/png" both give IMAGE, and "link" gives LINK. Any other string falls
        // back to UNDEFINED.
        fun fromMimeType(fileType: String) =
            values().find { it.extensions.contains(fileType) }
                ?: UNDEFINED
    }

}
