package app.forms.search

import pagination.BaseDataSourceFactory
import app.forms.mapper.FormMapper
import app.forms.model.FormItem
import forms2.FormsV2Repository

class FormSearchSourceFactory(
    private val repository: FormsV2Repository,
    private val mapper: FormMapper
): BaseDataSourceFactory<FormSearchPagingSource, FormItem>(0) {

    /**
     * Read only when a new source is created, so changing it affects the next source, not the
     * current one.
     */
    var search: String = ""

    override fun createPrimarySource(): FormSearchPagingSource {
        return FormSearchPagingSource(
            repository,
            mapper,
            search
        )
    }
}
