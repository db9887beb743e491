/*
 * Rewrites each outgoing request before handing it down the chain. It first replaces a
 * "[class_id]" path segment with classId. It then adds query parameters and the ward header from
 * the mutable locale and wardId fields. A URL whose path contains a "cable" segment gets wardId as
 * a query parameter; any other URL gets wardId as a header, and a GET request also gets the locale
 * parameter. Each field is read again on every intercept call, so assigning it affects the next
 * request, and a null field adds nothing.
 */
package app.network.interceptor

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import java.util.Locale

class RequestHeaderInterceptor(
    private val pathPrefixRequiringClassId: String
) : Interceptor {

    private companion object {
        const val LEFT_BRACKET = "["
        const val RIGHT_BRACKET = "]"
        const val CLASS_ID_PATH_SEGMENT = "class_id"
        const val CABLE_PATH_SEGMENT = "cable"
        const val LOCALE_QUERY_PARAM = "locale"
        const val WARD_ID_HEADER = "Lms-Ward-Id"
    }

    var locale: String? = null

    var wardId: String? = null

    var classId: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        // Replaces only the first path segment equal to the bracketed name, because indexOf
        // returns one index; for example, /api/[class_id]/posts with replacement "42" becomes
        // /api/42/posts. The URL comes back unchanged when the replacement is null, the host check
        // fails or no segment matches.
        fun HttpUrl.replacePathSegment(
            pathSegment: String,
            replacement: String?
        ): HttpUrl {
            val classIdPathSegment =
                "${LEFT_BRACKET}${pathSegment}${RIGHT_BRACKET}"

            // Only URLs whose host is part of the configured value get the placeholder replaced.
            return if (pathPrefixRequiringClassId.contains(host) &&
                replacement != null
            ) {

                newBuilder().apply {
                    if (pathSegments.contains(classIdPathSegment)) {
                        val indexToReplace = pathSegments
                            .indexOf(classIdPathSegment)

                        setPathSegment(indexToReplace, replacement)
                    }
                }.build()
            } else this
        }

        // A chain of any other implementation makes this cast throw ClassCastException before any
        // rewriting happens.
        chain as RealInterceptorChain

        val oldRequest: Request = chain.request()

        val httpServletUrl =
            oldRequest.url
                .replacePathSegment(CLASS_ID_PATH_SEGMENT, classId)

        // Existing query parameters are kept, and addQueryParameter appends even when the same
        // name is already present. With a "cable" segment the parameter name is derived from
        // WARD_ID_HEADER: dashes become underscores and the text is lowercased, giving
        // "lms_ward_id".
        val newUrl =
            httpServletUrl
                .newBuilder()
                .apply {
                    if (httpServletUrl.pathSegments.contains(CABLE_PATH_SEGMENT)) {
                        wardId?.let {
                            addQueryParameter(
                                WARD_ID_HEADER.replace("-", "_").lowercase(Locale.getDefault()),
                                it
                            )
                        }
                    } else if (!httpServletUrl.pathSegments.contains(CABLE_PATH_SEGMENT) &&
                        locale != null && oldRequest.method == "GET"
                    ) {
                        addQueryParameter(LOCALE_QUERY_PARAM, locale)
                    }
                }
                .build()

        // The cable check uses newUrl, whose path segments match httpServletUrl because only the
        // query was changed. The header is added only when the request has none, so a value set on
        // an individual request takes precedence over wardId.
        val newHeaders =
            oldRequest
                .headers
                .newBuilder()
                .apply {
                    if (!newUrl.pathSegments.contains(CABLE_PATH_SEGMENT)) {
                        if (oldRequest.header(WARD_ID_HEADER) == null) {
                            wardId?.let { add(WARD_ID_HEADER, it) }
                        }
                    }
                }
                .build()

        // The rebuilt request keeps the original method and body, with only the URL and headers
        // replaced.
        return chain.proceed(
            oldRequest
                .newBuilder()
                .url(newUrl)
                .headers(newHeaders)
                .build()
        )
    }
}
