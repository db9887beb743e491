package app.news.remote

import pn.f_2
import pn.t_2
import retrofit2.Response

interface NewsApi {

    /**
     * The sectionId is sent as the filter_id query value, and null parameters follow the
     * annotation's handling.
     */
    @f_2("v2/s/[section_id]/articles.json")
    suspend fun getArticles(
        @t_2("filter_id") sectionId: Long?,
        @t_2("page_no") pageNumber: Int?,
        @t_2("page_size") pageSize: Int?
    ): Response<NewsArticlesDto>
}
