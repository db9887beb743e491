/*
 * Holds the session state that the auth resources reach through one object: the API, mapper and
 * preferences, plus observable loading and user flows. Setting a token decodes its JWT payload
 * into the user flow and copies the raw token onto the interceptor, so later requests carry it.
 * The refresh token and the remember-me choice go to shared preferences, and the refresh resource
 * reads the refresh token back from there.
 */
package app.auth

import android.os.Build
import app.account.AuthServiceUser
import app.network.interceptor.RequestHeaderInterceptor
import authmapper.AuthMapper
import com.branelor.auth.provider.repository.models.AuthServiceUserDTO
import com.google.gson.Gson
import app.api.provider.Resource
import preferences.SharedPreferencesStore
import java.util.Base64
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AuthRepository(
    val clientId: Int,
    val api: AuthApi,
    val mapper: AuthMapper,
    val authTokenInterceptor: AuthInterceptor,
    roomsRequestInterceptor: RequestHeaderInterceptor,
    val sharedPreferences: SharedPreferencesStore
) {

    /**
     * Starts as an error that wraps false, so loading reads as off until setLoading(true) runs.
     */
    private val mutableLoading : MutableStateFlow<Resource<Boolean>> = MutableStateFlow(Resource.ApiResultError(false, code = 0))
    val loading = mutableLoading as StateFlow<Resource<Boolean>>

    private val mutableUser: MutableStateFlow<AuthServiceUser> = MutableStateFlow(AuthServiceUser())
    val user = mutableUser as StateFlow<AuthServiceUser>

    @JvmField
    var userToken: String = ""

    fun setLoading(value: Boolean) {
        // true becomes a success wrapper and false an error with code 0; observers read the
        // boolean from either one.
        mutableLoading.value = if (value) Resource.ApiResultSuccess(value) else Resource.ApiResultError(value, code = 0)
    }

    fun saveRememberMe(value: Boolean, username: String) {
        sharedPreferences.saveBoolean("remember_me", value)
        sharedPreferences.saveString("remembered_email", username)
    }

    fun setUserToken(token: String) {
        // A blank token skips decoding and leaves the previous user in the flow, but still
        // replaces the stored token and the interceptor's with the blank value.
        if(!token.isBlank()) {
            mutableUser.value = mapper.map(decodeJWTTokenToAuthServiceUserDTO(token))
        }
        userToken = token
        authTokenInterceptor.token = token
    }

    // Decodes the JWT payload (second part); null when the token can't be read.
    private fun decodeJWTTokenToAuthServiceUserDTO(token: String): AuthServiceUserDTO? {
        return try {
            val parts = token.split(".")
            val charset = charset("UTF-8")
            val decodedBytes: ByteArray = charset.let {
                // Uses java.util.Base64 above API 26 and the android.util decoder otherwise; both
                // decode with the URL-safe alphabet that JWT segments use.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    Base64.getUrlDecoder().decode(parts[1].toByteArray(charset))
                } else {
                    android.util.Base64.decode(
                        parts[1].toByteArray(charset),
                        android.util.Base64.URL_SAFE
                    )
                }
            }
            Gson().fromJson(String(decodedBytes, charset), AuthServiceUserDTO::class.java)
        } catch (e: Exception) {
            null
        }
    }

    companion object{
        @JvmStatic
        fun storeRefreshToken(repository: AuthRepository, refreshToken: String) {
            repository.sharedPreferences.saveString("refresh_token", refreshToken)
        }
    }
}
