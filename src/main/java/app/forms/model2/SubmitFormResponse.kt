/*
 * Tells whether a form submission succeeded, read from the "success" key.
 */
package app.forms.model2

import com.google.gson.annotations.SerializedName

data class SubmitFormResponse(
    @field:SerializedName("success") val isSuccess: Boolean = false
)
