/*
 * Supplies pages of assignments to the shared paging base. fetchPage asks the repository for one
 * page using the continuation token, the page size and the filter string fixed at construction.
 * mapToItems turns each page into UI items through the mapper. The page's nextPage and
 * totalMaterials become the next token and total count. Before items are listed,
 * processUIListedElements renames link attachments.
 */
package app.assignments.pagination

import kotlinx.coroutines.flow.Flow
import app.assignments.dto.AssignmentsPage
import app.classes.remote.ClassDataSources
import app.assignment.attachments.AttachmentType
import pagination.BaseDataSource
import extensions.extractValidUrlDomain
import extensions.orZero
import app.assignments.list.AssignmentAttachmentsMapper
import app.assignment2.AssignmentUI as AssignmentUI2
import app.api.provider.Resource

class AssignmentsDataSource(
    private val mapper: AssignmentAttachmentsMapper,
    private val repository: ClassDataSources,
    private val filter: String
) : BaseDataSource<AssignmentUI2, AssignmentsPage>() {

    override fun fetchPage(next: String, limit: Int): Flow<Resource<AssignmentsPage>> {
        return repository.getAssignments(
            nextToken = next,
            pageSize = limit,
            filter = filter
        )
    }

    override fun mapToItems(pageResponse: AssignmentsPage): List<AssignmentUI2> {
        return mapper.toAssignmentUiList(pageResponse)
    }


    override fun getNextToken(pageResponse: AssignmentsPage): String? {
        return pageResponse.nextPage
    }

    override fun getTotalCount(pageResponse: AssignmentsPage): Int {
        // A missing total is reported as 0 rather than null.
        return pageResponse.totalMaterials.orZero()
    }

    // Link attachments are shown under the domain of their URL.
    override suspend fun processUIListedElements(
        items: List<AssignmentUI2>
    ): List<AssignmentUI2> {
        return items.map { assignment ->
            assignment.copy(
                attachments = assignment.attachments.map { attachment ->
                    when (attachment.attachmentType) {
                        AttachmentType.LINK -> attachment.copy(
                            fileName = attachment.url.orEmpty().extractValidUrlDomain()
                        )
                        else -> attachment.copy(
                            fileName = attachment.fileName
                        )
                    }
                }
            )
        }
    }
}
