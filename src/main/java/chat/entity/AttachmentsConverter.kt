package chat.entity

import si.i_2

class AttachmentsConverter {
    val gson = i_2()

    // Parses a JSON list of attachments; malformed input yields an empty list.
    fun parseAttachments(s: String): List<AttachmentEntity> {
        return try {
            // The anonymous subclass keeps the generic list type for parsing; any exception
            // returns an empty list.
            gson.c(s, AttachmentListType().b)
        } catch (e: Exception) {
            emptyList()
        }
    }

    class AttachmentListType : yi.a_2<List<AttachmentEntity>>()
}
