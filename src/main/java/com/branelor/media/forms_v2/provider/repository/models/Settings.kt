/*
 * Deserializes two nullable visibility flags through Jackson, ignoring any other JSON keys; an
 * absent flag stays null.
 */
package com.branelor.media.forms_v2.provider.repository.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Settings(
    @JsonProperty("school_website_visibility") val schoolWebsiteVisibility: Boolean?,
    @JsonProperty("school_mobile_app_visibility") val schoolMobileAppVisibility: Boolean?,
)
