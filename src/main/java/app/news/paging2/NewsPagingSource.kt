package app.news.paging2

import app.factory.NewsMapper
import app.news.remote.NewsArticlesPagingSource
import app.news.remote.NewsDataSources
import com.branelor.media.news.ui.model.NewsUI
import m8.NewsResponse
import nm.c_2
import pagination.BaseListDataSource
import app.api.provider.Resource

class NewsPagingSource(
    private val repository: NewsDataSources,
    private val mapper: NewsMapper,
    private val filterId: Long?
) : BaseListDataSource<NewsUI, NewsResponse>() {

    /**
     * Returns the per-page flow of wrapped responses for the given page number and size.
     */
    override fun fetchPage(
        page: Int,
        perPage: Int
    ): c_2<Resource<NewsResponse>> {
        // A fresh NewsArticlesPagingSource is built for every page request, carrying the filter
        // given at construction.
        return NewsArticlesPagingSource(
            repository,
            perPage,
            filterId,
            page
        ).flow
    }

    override fun toUiModels(
        data: NewsResponse
    ): List<NewsUI> {
        // Only newsArticleList is mapped; totalCount and currentPage are read separately below.
        return mapper.mapNewsArticle(data.newsArticleList)
    }

    override fun getTotalCount(
        data: NewsResponse
    ): Int {
        return data.totalCount
    }

    override fun getCurrentPage(
        data: NewsResponse
    ): Int {
        return data.currentPage
    }
}
