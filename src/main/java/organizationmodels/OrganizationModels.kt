/*
 * Gson models of the organization responses: the languages list, and the district's schools, each
 * with its sections and each section with its filters. Every field is nullable and defaults to
 * null, so a key missing from the JSON leaves null and code that maps these models must supply its
 * own fallbacks.
 */
package organizationmodels

import com.google.gson.annotations.SerializedName

/** GET v2/p/{parent_organization_id}/languages.json */
data class LanguagesResponse(
    @SerializedName("languages") val languages: List<LanguageDto>? = null
)

/**
 * One entry of LanguagesResponse; id, name and code stay exactly as the server sends them.
 */
data class LanguageDto(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: String? = null
)

/** GET v1/p/{parent_organization_id}/secondary_organizations.json: the district's schools. */
data class SecondaryOrganizationsResponse(
    @SerializedName("secondary_organizations") val organizations: List<OrganizationDto>? = null
)

/**
 * One school; its sections nest inside it, and the alias, token and the two feed flags are carried
 * without change.
 */
data class OrganizationDto(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("organization_alias") val organizationAlias: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("is_home_feed_enabled") val isHomeFeedEnabled: Boolean? = null,
    @SerializedName("is_combined_feed_enabled") val isCombinedFeedEnabled: Boolean? = null,
    @SerializedName("sections") val sections: List<SectionDto>? = null
)

/** A section of a school; type is a SectionType ordinal. */
data class SectionDto(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("icon_name") val iconName: String? = null,
    @SerializedName("links") val links: String? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("features") val features: String? = null,
    @SerializedName("filters") val filters: List<FilterDto>? = null
)

/**
 * One filter of a section; position is only carried, so the list keeps the server's order here.
 */
data class FilterDto(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("position") val position: Int? = null
)
