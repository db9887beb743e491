package app.organization.model

/** A school of the district, as the menus and settings list it. */
data class OrganizationSummary(
    val id: Long = 0L,
    val name: String = "",
    val isSubscribed: Boolean = false,
    val districtSummaries: List<DistrictSummary> = emptyList()
)
