/*
 * Retrofit interface with one suspend call for a page of notifications. It returns the whole
 * Response, so the caller can read the status as well as the body.
 */
package notifications

import app.notifications.model.NotificationsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Created by app.di.RetrofitApiProvider: the notifications section's messages. */
interface NotificationsApi {

    /**
     * The page is chosen by number and size, both sent as query parameters.
     */
    @GET("v2/s/[section_id]/notifications.json")
    suspend fun getNotifications(
        @Query("page_size") pageSize: Int,
        @Query("page_no") pageNo: Int
    ): Response<NotificationsResponse>
}
