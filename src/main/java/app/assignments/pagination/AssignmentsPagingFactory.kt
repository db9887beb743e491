/*
 * Creates assignment data sources for the base factory, passing it 1. Each new source converts the
 * current filter with mapper.toApiFilter, so a change to filter affects only sources created after
 * the change.
 */
package app.assignments.pagination

import pagination.BaseDataSource
import pagination.BaseDataSourceFactory
import model.AssignmentFilter
import app.classes.remote.ClassDataSources
import app.assignments.list.AssignmentAttachmentsMapper
import app.assignment2.AssignmentUI as AssignmentUI2

class AssignmentsPagingFactory(
    private val mapper: AssignmentAttachmentsMapper,
    private val repository: ClassDataSources
) : BaseDataSourceFactory<AssignmentUI2>(1) {

    /**
     * Until a caller sets it, new sources use NeedsAction.
     */
    var filter: AssignmentFilter = AssignmentFilter.NeedsAction

    override fun createSecondarySource(): BaseDataSource<AssignmentUI2, *> {
        return AssignmentsDataSource(mapper, repository, mapper.toApiFilter(filter))
    }
}
