package app.forms.model2

import ti.b_2

/**
 * A missing "success" key reads as false, not as success.
 */
data class SubmitFormResponse(
    @field:b_2("success") val isSuccess: Boolean = false
)
