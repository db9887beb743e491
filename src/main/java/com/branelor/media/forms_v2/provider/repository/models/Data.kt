package com.branelor.media.forms_v2.provider.repository.models

import com.google.gson.annotations.SerializedName

/** The resource of a JSON:API request body: its type and the answers as attributes. */
data class Data(
    @SerializedName("type") val type: String,
    @SerializedName("attributes") val attributes: Map<String, Any?>
)
