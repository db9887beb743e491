package rooms

import app.rooms.RoomsInfo
import retrofit2.Response
import retrofit2.http.GET

/** Created by app.di.RetrofitApiProvider (rooms host). */
interface RoomsInfoApi {

    /**
     * The signed-in user's info from the rooms host.
     */
    @GET("v1/users/me")
    suspend fun getRoomsInfo(): Response<RoomsInfo>
}
