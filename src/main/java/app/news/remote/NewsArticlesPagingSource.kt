/*
 * Fetches one page of news articles through NewsApi and turns the reply into a NewsResponse.
 * mapCloud copies each article into a NewsArticle with defaults for missing fields. It then asks
 * the mapper, used as a FallbackHandler, for paging totals built from the next cursor, the mapped
 * count, the page number and the page size.
 */
package app.news.remote

import app.api.provider.NetworkBoundResource
import app.base.FallbackHandler
import app.news.model.NewsResponse
import com.branelor.media.news.provider.domain.models.NewsArticle

internal class NewsArticlesPagingSource(
    private val dependencies: NewsDataSources,
    val pageSize: Int,
    private val sectionId: Long?,
    val pageNumber: Int
) : NetworkBoundResource<NewsArticlesDto, NewsResponse, NewsResponse>() {

    override fun mapCloud(cloud: NewsArticlesDto?): NewsResponse {
        val fallbackDelegate: FallbackHandler = dependencies.mapper

        // Null fields become 0L, "" or an empty list; a null reply or article list yields an empty
        // list.
        val mappedArticles: List<NewsArticle> = cloud?.articles?.map {
            NewsArticle(
                id = it.id ?: 0L,
                title = it.title ?: "",
                content = it.content ?: "",
                content_text = it.contentText ?: "",
                time_ago = it.timeAgo ?: "",
                author = it.author ?: "",
                author_avatar = it.authorAvatar ?: "",
                cover_image = it.coverImage ?: "",
                link = it.link ?: "",
                gallery_images = it.galleryImages ?: arrayListOf(),
            )
        } ?: arrayListOf()


        // elementsCount is the number of mapped articles, so a reply with 7 articles passes 7
        // whatever pageSize is.
        val pInfo = fallbackDelegate.fetchPage(
            next = cloud?.nextCursor,
            elementsCount = mappedArticles.size,
            pageNumber = pageNumber,
            pageSize = pageSize
        )

        return NewsResponse(
            articles = mappedArticles,
            totalCount = pInfo.totalCount,
            lastPage = pInfo.totalPages,
        )
    }

    /**
     * Ignores any stored value and always returns an empty default response.
     */
    override fun mapDisk(disk: NewsResponse?): NewsResponse = NewsResponse()

    /**
     * Argument order matches getArticles: section id, page number, page size.
     */
    override suspend fun createCall() =
        dependencies.api.getArticles(sectionId, pageNumber, pageSize)

    override fun allowsNetwork(): Boolean = false
}
