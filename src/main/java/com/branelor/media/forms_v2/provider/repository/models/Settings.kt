package com.branelor.media.forms_v2.provider.repository.models

import qd.p_2
import qd.v_2

/**
 * Unknown JSON fields are skipped, and both flags stay null when absent.
 */
@p_2(ignoreUnknown = true)
data class Settings(
    @v_2("school_website_visibility") val schoolWebsiteVisibility: Boolean?,
    @v_2("school_mobile_app_visibility") val schoolMobileAppVisibility: Boolean?,
)
