package directory

import app.directory.api.models.DirectoryPageDto
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.Response

/**
 * Section-scoped directory endpoints; the section id is part of the path template.
 */
interface DirectoryApi {

    /**
     * GET v2/s/[section_id]/directories.json
     * Paged list of directory members in the given section.
     *
     * @param filterId directory filter id
     * @param page     page number
     * @param pageSize number of items per page
     */
    @GET("v2/s/[section_id]/directories.json")
    suspend fun listDirectories(
        @Query("filter_id") filterId: Long?,
        @Query("page_no") page: Int?,
        @Query("page_size") pageSize: Int?,
    ): Response<DirectoryPageDto?>

    /**
     * GET v2/s/[section_id]/directories/search
     * Text search across directory members in the given section.
     *
     * @param filterId directory filter id
     * @param searchText search query
     */
    @GET("v2/s/[section_id]/directories/search")
    suspend fun searchDirectories(
        @Query("filter_id") filterId: Long?,
        @Query("q") searchText: String?,
    ): Response<DirectoryPageDto?>
}
