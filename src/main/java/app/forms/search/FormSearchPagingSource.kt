package app.forms.search

import app.forms.mapper.FormMapper
import com.branelor.media.forms_v2.provider.domain.models.FormV2 as FormItem
import app.forms.model.FormsPageState
import app.forms.repository.FormsPageRequest
import forms2.FormsV2Repository
import pagination.BaseListDataSource

class FormSearchPagingSource(
    private val repository: FormsV2Repository,
    private val mapper: FormMapper,
    private val search: String
): BaseListDataSource<FormItem, FormsPageState>() {

    /**
     * Each page is a new request carrying this source's fixed search text.
     */
    override fun fetchPage(page: Int, pageSize: Int) =
        FormsPageRequest(repository, search = search, size = pageSize, page = page).flow


    override fun toListItems(data: FormsPageState): List<FormItem> {
        return mapper.toFormItems(data.forms)
    }

    /**
     * Reports the state's page size as the total count, not a count of all matching forms.
     * The state's pageSize holds the forms known so far.
     */
    override fun getTotalCount(data: FormsPageState): Int {
        return data.pageSize
    }

    override fun getLastPage(data: FormsPageState): Int {
        return data.page
    }
}
