package application

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** Created by app.di.RetrofitApiProvider: this app install's registration for push notifications. */
interface ApplicationAPI {

    /** Registers the device (or updates its registration); the answer carries its server id. */
    @POST("v1/devices.json")
    suspend fun registerDevice(@Body body: DeviceRequest): Response<DeviceResponse>
}
