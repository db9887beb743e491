/*
 * Holds the id and type of a form submission reply; both default to null when the key is absent.
 */
package com.branelor.media.forms_v2.provider.repository.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName

@JsonIgnoreProperties(ignoreUnknown = true)
data class SubmitFormResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("type") val type: String? = null
)
