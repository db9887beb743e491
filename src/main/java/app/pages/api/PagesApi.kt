package app.pages.api

import http.HttpGet
import retrofit2.Response

interface PagesApi {

    /**
     * The bracketed segments are placeholders, not literal path text.
     */
    @HttpGet("v1/o/[school_id]/s/[section_id]/pages.json")
    suspend fun fetchPages(): Response<PagesResponse>
}
