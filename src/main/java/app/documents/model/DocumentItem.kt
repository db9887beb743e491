/*
 * A serializable base for document tree entries: an id read from the JSON key "id", plus three
 * role flags.
 */
package app.documents.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

abstract class DocumentItem(
    @SerializedName("id") var id: Long = 0,
    var childFile: Boolean = false,
    var parentFolder: Boolean = false,
    var rootDirectory: Boolean = false
) : Serializable
