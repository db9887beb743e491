/*
 * Gson model of one file in a document list; every field defaults to an empty string, so missing
 * JSON keys give "" and not null.
 */
package com.branelor.app.documents.provider.domain.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.documents.model.DocumentItem

@Keep
data class DocumentsFile(
    @SerializedName("url") val url: String = String(),
    @SerializedName("file_name") val fileName: String = String(),
    @SerializedName("file_size") val fileSize: String = String(),
    @SerializedName("file_extension") val fileExtension: String = String()
) : DocumentItem() {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var icon : Int = 0
}
