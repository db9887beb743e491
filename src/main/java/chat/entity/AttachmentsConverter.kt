package chat.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AttachmentsConverter {
    @JvmField val gson = Gson()

    // Parses a JSON list of attachments; malformed input yields an empty list.
    fun parseAttachments(s: String): List<AttachmentEntity> {
        return try {
            // The anonymous subclass keeps the generic list type for parsing; any exception
            // returns an empty list.
            gson.fromJson(s, AttachmentListType().type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    class AttachmentListType : TypeToken<List<AttachmentEntity>>()
}
