package directory

import app.directory.api.models.DirectoryPageDto
import pn.f_2
import pn.t_2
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
    @f_2("v2/s/[section_id]/directories.json")
    suspend fun listDirectories(
        @t_2("filter_id") filterId: Long?,
        @t_2("page_no") page: Int?,
        @t_2("page_size") pageSize: Int?,
    ): Response<DirectoryPageDto?>

    /**
     * GET v2/s/[section_id]/directories/search
     * Text search across directory members in the given section.
     *
     * @param filterId directory filter id
     * @param searchText search query
     */
    @f_2("v2/s/[section_id]/directories/search")
    suspend fun searchDirectories(
        @t_2("filter_id") filterId: Long?,
        @t_2("q") searchText: String?,
    ): Response<DirectoryPageDto?>
}
