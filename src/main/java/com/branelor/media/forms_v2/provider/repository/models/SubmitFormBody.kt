package com.branelor.media.forms_v2.provider.repository.models

import ti.b_2

/**
 * Serialized with the form payload nested under a single "data" key.
 */
data class SubmitFormBody(
    @b_2("data") val data: Data
)
