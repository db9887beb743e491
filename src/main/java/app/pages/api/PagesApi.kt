/*
 * Declares a suspending Retrofit GET that returns the pages JSON wrapped in a Response.
 */
package app.pages.api

import retrofit2.http.GET
import retrofit2.Response

interface PagesApi {

    @GET("v1/o/[school_id]/s/[section_id]/pages.json")
    suspend fun fetchPages(): Response<PagesResponse>
}
