/*
 * Answers OkHttp authentication challenges by rebuilding the failed request with a fresh token in
 * its Authorization header, or by returning null so the failed response is kept. The token is read
 * once before a lock on the authenticator and again inside it. When concurrent requests fail
 * together, only the first refreshes and the rest reuse its token. A marker header stops a
 * refreshed request from being refreshed twice.
 */
package app.auth.provider

import app.api.provider.Resource
import app.auth.AuthRepository
import app.auth.RefreshTokenResource
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(private val authRepository: AuthRepository) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Give up if this request was already retried with a refreshed token
        val previousRetryAttempt = response.request.header("RetryNewToken")
        if (previousRetryAttempt != null) return null

        val previousToken = authRepository.userToken
        if (previousToken.isBlank()) return null

        synchronized(this) {
            val newToken = authRepository.userToken
            val originalRequest = response.request
            // The scheme is the text before the first space, so "Bearer abc" gives "Bearer"; with
            // no Authorization header the let block is skipped and the method returns null.
            originalRequest.header("Authorization")
                ?.split(" ")
                ?.firstOrNull()
                ?.let { tokenType ->
                    // Token was refreshed by another request
                    if (newToken != previousToken) {
                        // No marker header is added here, so this request can start another
                        // refresh if it is challenged again.
                        return originalRequest.newBuilder()
                            .removeHeader("Authorization")
                            .addHeader("Authorization", tokenType + " " + newToken)
                            .build()
                    }

                    // Blocks the OkHttp thread until the refresh flow yields its first non-loading
                    // result; a failed result gives an empty token and so null.
                    return runBlocking<Request?> {
                        val result = RefreshTokenResource(authRepository).flow
                            .filter { it !is Resource.ApiResultLoading }
                            .first()
                        val idToken = if (result is Resource.ApiResultSuccess) result.data.idToken else ""

                        if (!idToken.isBlank()) {
                            originalRequest.newBuilder()
                                .removeHeader("Authorization")
                                .addHeader("Authorization", tokenType + " " + idToken)
                                .addHeader("RetryNewToken", "Yes")
                                .build()
                        } else {
                            null
                        }
                    }
                }
        }
        return null
    }
}
