/*
 * Builds NewsPagingSource instances for the paging base class, passing 0 to the base constructor.
 */
package app.news.paging2

import app.factory.NewsMapper
import app.news.remote.NewsDataSources
import com.branelor.media.news.ui.model.NewsUI
import pagination.BaseDataSourceFactory
import pagination.BaseListDataSource

class NewsPagingSourceFactory(
    private val repository: NewsDataSources,
    private val mapper: NewsMapper
) : BaseDataSourceFactory<NewsUI>(0) {

    /**
     * Read only inside createPrimarySource, so a new value affects only the sources created after
     * it is set.
     */
    var filterId: Long? = null

    override fun createPrimarySource(): BaseListDataSource<NewsUI, *> {
        return NewsPagingSource(
            repository,
            mapper,
            filterId
        )
    }
}
