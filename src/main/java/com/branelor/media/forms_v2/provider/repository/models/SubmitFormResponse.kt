package com.branelor.media.forms_v2.provider.repository.models

import qd.p_2
import ti.b_2

/**
 * Both fields default to null, so a sparse or empty response still parses.
 */
@p_2(ignoreUnknown = true)
data class SubmitFormResponse(
    @b_2("id") val id: Int? = null,
    @b_2("type") val type: String? = null
)
