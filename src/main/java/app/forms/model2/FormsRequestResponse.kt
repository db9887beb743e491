/*
 * Wraps the form sent under the "form" key; data stays null when that key is absent.
 */
package app.forms.model2

import com.google.gson.annotations.SerializedName

data class FormsRequestResponse(
    @field:SerializedName("form") val data: FormResponse? = null
)
