package app.auth

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val roomsUrl: String) : Interceptor {

    var token: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
            .let { req ->
                if (roomsUrl.contains(req.url.host) && token != null) {
                    req.newBuilder()
                        .addHeader("Authorization", "Bearer $token")
                        .build()
                } else {
                    req
                }
            }
            .let { req ->
                // Socket connections get the token as a query parameter
                if (roomsUrl.contains(req.url.host) && req.url.pathSegments.contains("cable")) {
                    // A rooms URL with a "cable" path segment is rebuilt, but the query parameter is
                    // appended only when a token is set.
                    req.newBuilder()
                        .url(req.url.newBuilder().apply {
                            token?.let {
                                addQueryParameter("token", it)
                            }
                        }.build())
                        .build()
                } else {
                    req
                }
            }

        // The original request is forwarded whenever neither rule applies.
        return chain.proceed(request)
    }

}
