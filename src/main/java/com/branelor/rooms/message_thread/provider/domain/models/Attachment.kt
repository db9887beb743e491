/*
 * Message attachment data whose five string fields all default to empty.
 */
package com.branelor.rooms.message_thread.provider.domain.models

import androidx.annotation.Keep

@Keep
data class Attachment(
    val id: String = "",
    val altText: String = "",
    val fileName: String = "",
    val mimeType: String = "",
    val url: String = ""
)
