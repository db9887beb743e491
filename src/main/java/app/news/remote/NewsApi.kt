/*
 * Retrofit definition of the paged articles request.
 */
package app.news.remote

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.Response

interface NewsApi {

    /**
     * Retrofit omits null query values, so a null argument sends no parameter.
     */
    @GET("v2/s/[section_id]/articles.json")
    suspend fun getArticles(
        @Query("filter_id") sectionId: Long?,
        @Query("page_no") pageNumber: Int?,
        @Query("page_size") pageSize: Int?
    ): Response<NewsArticlesDto>
}
