package app.forms.search

import app.forms.mapper.FormMapper
import app.forms.model.FormItem
import app.forms.model.FormsPageState
import app.forms.repository.FormsPageRequest
import forms2.FormsV2Repository
import pagination.BaseListDataSource

class FormSearchPagingSource(
    private val repository: FormsV2Repository,
    private val mapper: FormMapper,
    private val search: String
): BaseListDataSource<FormsPageState, FormItem>() {

    /**
     * Each page is a new request carrying this source's fixed search text.
     */
    override fun fetchPage(pageSize: Int, page: Int) =
        FormsPageRequest(repository, search = search, size = pageSize, page = page).flow


    override fun toListItems(data: FormsPageState): List<FormItem> {
        return mapper.toFormItems(data.forms)
    }

    /**
     * Reports the state's page size as the total count, not a count of all matching forms.
     */
    override fun getTotalCount(data: FormsPageState): Int {
        return data.pageSize
    }

    override fun getLastPage(data: FormsPageState): Int {
        return data.page
    }
}
