package streams

import model.StreamsPage
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Created by app.di.RetrofitApiProvider (rooms host). */
interface StreamsAPI {

    /** A null streamType lists every post. */
    @GET("v1/classes/[class_id]/streams")
    suspend fun getStreams(
        @Query("page_token") pageToken: String,
        @Query("page_size") pageSize: Int,
        @Query("stream_type") streamType: String?
    ): Response<StreamsPage>
}
