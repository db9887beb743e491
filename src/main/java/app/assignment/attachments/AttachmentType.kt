/*
 * Kind of attachment shown: a plain link or a file.
 */
package app.assignment.attachments

enum class AttachmentType {
    LINK,
    FILE
}
