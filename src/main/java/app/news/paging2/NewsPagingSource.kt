/*
 * Adapts the news repository to the generic paging base class. fetchPage builds a
 * NewsArticlesPagingSource for one page and returns its flow of Resource<NewsResponse>. The other
 * overrides take the list items, total count and last page out of each NewsResponse. The filterId
 * given at construction goes into every page request, so changing the filter takes a new instance.
 */
package app.news.paging2

import app.factory.NewsMapper
import app.news.remote.NewsArticlesPagingSource
import app.news.remote.NewsDataSources
import com.branelor.media.news.ui.model.NewsUI
import app.news.model.NewsResponse
import kotlinx.coroutines.flow.Flow
import pagination.BaseListDataSource
import app.api.provider.Resource

class NewsPagingSource(
    private val repository: NewsDataSources,
    private val mapper: NewsMapper,
    private val filterId: Long?
) : BaseListDataSource<NewsUI, NewsResponse>() {

    override fun fetchPage(
        page: Int,
        perPage: Int
    ): Flow<Resource<NewsResponse>> {
        // A new source object is built on every call, and none is reused between pages.
        return NewsArticlesPagingSource(
            repository,
            perPage,
            filterId,
            page
        ).flow
    }

    override fun toListItems(
        data: NewsResponse
    ): List<NewsUI> {
        // Only the articles are mapped; totalCount and lastPage are read separately below.
        return mapper.mapNewsArticle(data.articles)
    }

    override fun getTotalCount(
        data: NewsResponse
    ): Int {
        return data.totalCount
    }

    override fun getLastPage(
        data: NewsResponse
    ): Int {
        return data.lastPage
    }
}
