/*
 * Turns each list of stored schools from the upstream flow into summaries through the repository's
 * toSummaries. Nothing is read until collect is called, and each upstream list produces exactly
 * one emitted list.
 */
package app.organizations.repository

import app.organization.model.OrganizationSummary
import i6.SchoolWithSections
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each list of stored schools (organizationDao.observeAllSchools()) to summaries.
 */
class OrganizationSummariesFlow(
    private val upstream: Flow<List<SchoolWithSections>>,
    private val repository: OrganizationRepository
) : Flow<List<OrganizationSummary>> {

    override suspend fun collect(collector: FlowCollector<List<OrganizationSummary>>) {
        upstream.collect { collector.emit(repository.toSummaries(it)) }
    }
}
