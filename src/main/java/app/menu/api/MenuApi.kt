package app.menu.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Paging is by page_no and page_size.
 */
interface MenuApi {

    /** One page of the dining menus; a null filterId lists every menu of the section. */
    @GET("v2/s/[section_id]/menus.json")
    suspend fun fetchMenus(
        @Query("filter_id") filterId: Long?,
        @Query("page_size") pageSize: Int,
        @Query("page_no") page: Int
    ): Response<MenuPageResponse>
}
