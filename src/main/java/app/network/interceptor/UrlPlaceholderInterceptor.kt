/*
 * Rewrites the request URL as a plain string. Every "[school_id]" and "[section_id]" occurrence is
 * replaced with the current ids, then a token parameter is appended, then a locale parameter is
 * appended for some paths. currentSchoolId and currentSectionId are read only when their
 * placeholder appears, so each must be assigned before such a URL passes through, otherwise an
 * UninitializedPropertyAccessException is thrown. A null token or locale adds nothing.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class UrlPlaceholderInterceptor : Interceptor {

    private companion object {
        const val SCHOOL_ID = "[school_id]"
        const val SECTION_ID = "[section_id]"
    }

    var token: String? = null

    lateinit var currentSchoolId: String

    lateinit var currentSectionId: String

    var locale: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        chain as RealInterceptorChain

        var request: Request = chain.request()
        var url: String = request.url.toString()

        if (url.contains(SCHOOL_ID)) {
            url = url.replace(
                SCHOOL_ID,
                currentSchoolId
            )
        }

        if (url.contains(SECTION_ID)) {
            url = url.replace(
                SECTION_ID,
                currentSectionId
            )
        }

        token?.let {
            val appendChar = if (request.url.querySize > 0) "&" else "?"
            url = "$url${appendChar}token=$it"
        }

        locale?.let {
            // These are substring checks on the whole URL, so a match anywhere, including in the
            // host or the query, qualifies.
            val isSectionUrl = url.contains("/api/v2/s/")
            val isDocumentUrl = url.contains("/documents")
            val isHomeJsonUrl = url.contains("home.json")
            val isFormsUrl = url.contains("/forms/")

            // Locale is appended with "&" after a token or an original query, else with "?".
            if ((isSectionUrl || isDocumentUrl || isHomeJsonUrl || isFormsUrl) &&
                !it.isNullOrBlank()
            ) {
                url = "$url${if (url.contains('?')) "&" else "?"}locale=$it"
            }
        }

        // The request is rebuilt only when the string changed, and the new string is parsed back
        // into a URL by the builder.
        if (url != request.url.toString()) {
            request =
                request.newBuilder()
                    .url(url)
                    .build()
        }

        return chain.proceed(request)
    }
}
