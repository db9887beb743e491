package app.forms.repository

import app.api.provider.NetworkBoundResource
import app.forms.model.FormsPageState
import com.branelor.media.forms_v2.provider.repository.models.FormsResponseDTO
import com.github.jasminb.jsonapi.JSONAPIDocument
import forms2.FormsV2Repository
import retrofit2.Response

/**
 * Loads one page of the v2 forms matching the search; nothing is kept on disk.
 */
class FormsPageRequest(
    private val repository: FormsV2Repository,
    private val search: String,
    private val size: Int,
    private val page: Int
) : NetworkBoundResource<JSONAPIDocument<List<FormsResponseDTO>>, FormsPageState, Any>() {

    override fun allowsNetwork(): Boolean = false

    /**
     * The state's page holds the last page known so far and its pageSize the forms known so far.
     */
    override fun mapCloud(cloud: JSONAPIDocument<List<FormsResponseDTO>>?): FormsPageState {
        // A null document or null data gives no forms.
        val forms = cloud?.get().orEmpty()
        // Totals are derived from the next link, this page's count, the page index and the size.
        val info = repository.mapper.fetchPage(cloud?.links?.next?.href, forms.size, page, size)
        // Argument order matters: totalPages comes before totalCount.
        return FormsPageState(forms, info.totalPages, info.totalCount)
    }

    /**
     * Disk data is never read; this always returns a default state.
     */
    override fun mapDisk(disk: Any?): FormsPageState = FormsPageState()

    /**
     * The api takes search, page, size, in a different order from the constructor.
     */
    override suspend fun createCall(): Response<JSONAPIDocument<List<FormsResponseDTO>>> =
        repository.api.getForms(search, page, size)
}
