package app.forms.model2

import ti.b_2

/**
 * The form sits under a "form" key; a missing key leaves form null.
 */
data class FormsRequestResponse(
    @field:b_2("form") val form: FormResponse? = null
)
