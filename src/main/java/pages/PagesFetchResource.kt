package pages

import app.api.provider.NetworkBoundResource
import app.pages.api.PagesApi
import app.pages.api.PagesResponse
import app.pages.model.Page
import retrofit2.Response

/**
 * Loads the pages of the school's section; each collection of flow fetches them anew and nothing
 * is kept on disk.
 */
class PagesFetchResource(private val api: PagesApi) :
    NetworkBoundResource<PagesResponse, List<Page>, Any>() {

    override fun allowsNetwork(): Boolean = false

    /**
     * A null body or a missing list gives no pages.
     */
    override fun mapCloud(cloud: PagesResponse?): List<Page> = cloud?.pages.orEmpty()

    /**
     * Nothing is stored, so the disk side always maps to no pages.
     */
    override fun mapDisk(disk: Any?): List<Page> = emptyList()

    override suspend fun createCall(): Response<PagesResponse> = api.fetchPages()
}
