/*
 * Declares the Retrofit endpoints the auth code uses: a token grant for login, a token refresh, a
 * multipart password reset and a per-client subscriptions lookup. Each method suspends and returns
 * the raw Response, so callers check status and body themselves.
 */
package app.auth

import com.branelor.auth.provider.repository.models.AuthTokenDTO
import com.branelor.auth.provider.repository.models.LoginUserDTO
import com.branelor.auth.provider.repository.models.RefreshTokenDTO
import com.branelor.auth.provider.repository.models.SubscriptionDTO
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface AuthApi  {

    @POST("oauth/token")
    suspend fun login(@Body body: LoginUserDTO): Response<AuthTokenDTO>

    @Multipart
    @POST("users/password")
    suspend fun resetPassword(
        @Part resetPasswordParts: List<MultipartBody.Part>?
    ): Response<ResponseBody>

    /**
     * Posts to the same path as login; the two calls differ only in the body they send.
     */
    @POST("oauth/token")
    suspend fun refreshToken(@Body body: RefreshTokenDTO): Response<AuthTokenDTO>

    @GET("api/v1/clients/{clientId}/subscriptions")
    suspend fun getSubscriptions(@Path("clientId") clientId: Int?): Response<SubscriptionDTO>

}
