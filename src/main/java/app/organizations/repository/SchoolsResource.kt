/*
 * Fetches a district's schools from the network only. createCall asks for the parent
 * organization's secondary organizations, and mapCloud turns the reply into school rows nested
 * with their sections and filters. mapDisk only replaces a null stored list with an empty one.
 * Every school is built with its subscribed flag false.
 */
package app.organizations.repository

import app.api.provider.NetworkBoundResource
import i6.Filter
import i6.School
import i6.SchoolWithSectionsEntry
import i6.Section
import i6.SectionWithFiltersEntry
import network.NetworkOnlyResource
import organizationmodels.SecondaryOrganizationsResponse
import retrofit2.Response

/**
 * Fetches the district's schools with their sections and filters, as rows to store; the subscribed
 * flag is left for OrganizationRepository.fetchSchools to carry over.
 */
class SchoolsResource(
    private val repository: OrganizationRepository
) : NetworkBoundResource<SecondaryOrganizationsResponse, List<SchoolWithSectionsEntry>, List<SchoolWithSectionsEntry>>(),
    NetworkOnlyResource {

    /**
     * Reads the api and parentOrganizationId from the repository, so this fetch and the
     * repository's language fetch use the same district id.
     */
    override suspend fun createCall(): Response<SecondaryOrganizationsResponse> =
        repository.api.fetchSecondaryOrganizations(repository.parentOrganizationId)

    override fun mapDisk(disk: List<SchoolWithSectionsEntry>?): List<SchoolWithSectionsEntry> = disk ?: emptyList()

    /**
     * Organizations, sections and filters without an id are dropped at each level, so the 0L
     * fallbacks below are never used. Other missing fields become empty strings, false or 0.
     */
    override fun mapCloud(cloud: SecondaryOrganizationsResponse?): List<SchoolWithSectionsEntry> =
        cloud?.organizations.orEmpty().filter { it.id != null }.map { organization ->
            val schoolId = organization.id ?: 0L
            SchoolWithSectionsEntry(
                School(
                    schoolId,
                    organization.name.orEmpty(),
                    organization.organizationAlias.orEmpty(),
                    organization.token.orEmpty(),
                    false,
                    organization.isHomeFeedEnabled ?: false,
                    organization.isCombinedFeedEnabled ?: false
                ),
                organization.sections.orEmpty().filter { it.id != null }.mapIndexed { position, section ->
                    val sectionId = section.id ?: 0L
                    // Position is the section's index among the kept sections, so the server's
                    // order survives storage and toSummaries can sort by it. For example, if the
                    // first section has a null id, the second one gets position 0.
                    SectionWithFiltersEntry(
                        Section(
                            sectionId,
                            section.name.orEmpty(),
                            section.iconName.orEmpty(),
                            section.links.orEmpty(),
                            section.type ?: 0,
                            section.features.orEmpty(),
                            schoolId,
                            position
                        ),
                        section.filters.orEmpty().filter { it.id != null }.map {
                            // A filter keeps the server's position (0 if absent) and is tied to
                            // its section through sectionId.
                            Filter(it.id ?: 0L, it.name.orEmpty(), it.position ?: 0, sectionId)
                        }
                    )
                }
            )
        }
}
