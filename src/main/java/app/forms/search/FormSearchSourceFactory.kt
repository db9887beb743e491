/*
 * Builds a new search paging source from the repository and mapper each time one is needed. The
 * search text is copied in when the source is created, so changing it only affects later sources.
 */
package app.forms.search

import pagination.BaseDataSourceFactory
import app.forms.mapper.FormMapper
import com.branelor.media.forms_v2.provider.domain.models.FormV2 as FormItem
import forms2.FormsV2Repository

class FormSearchSourceFactory(
    private val repository: FormsV2Repository,
    private val mapper: FormMapper
): BaseDataSourceFactory<FormItem>(0) {

    var search: String = ""

    override fun createPrimarySource(): FormSearchPagingSource {
        return FormSearchPagingSource(
            repository,
            mapper,
            search
        )
    }
}
