package app.organizations.repository

import app.organization.model.DistrictSummary

/** The selected school's sections, and whether it opens on its home feed. */
data class OrganizationState(
    val homeEnabled: Boolean = false,
    val sections: List<DistrictSummary> = emptyList()
)
