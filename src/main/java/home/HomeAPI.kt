package home

import retrofit2.Response
import retrofit2.http.GET

/** Created by app.di.RetrofitApiProvider. */
interface HomeAPI {

    /** The latest events, combined feed entries and menus of the section, with the school's name and logo. */
    @GET("v2/s/[section_id]/home.json")
    suspend fun getHomeFeed(): Response<HomeFeedResponse>
}
