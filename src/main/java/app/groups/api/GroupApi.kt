/*
 * Declares Retrofit endpoints to create, list and delete notification groups, each returning the
 * raw Response so callers can read the status and body.
 */
package app.groups.api

import groupmodel.GroupList
import groupmodel.GroupRequest
import groupmodel.GroupResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GroupApi {
    /**
     * The device id goes in the query string and the group in the request body.
     */
    @POST("v1/groups.json")
    suspend fun createGroup(
        @Query("device_id") deviceId: Long?,
        @Body request: GroupRequest
    ): Response<GroupResponse>

    /**
     * A null parent id makes Retrofit throw before any request is sent.
     */
    @GET("v1/p/{parent_organization_id}/groups.json")
    suspend fun getParentGroups(@Path("parent_organization_id") parentId: Long?): Response<GroupList>

    @DELETE("v1/groups/{notification_group_id}.json")
    suspend fun deleteGroup(
        @Path("notification_group_id") groupId: Long?,
        @Query("device_id") deviceId: Long?
    ): Response<GroupResponse>

}
