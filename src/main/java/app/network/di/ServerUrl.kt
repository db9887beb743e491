package app.network.di

/**
 * The base URLs keep the hosts the code names unless the system property duquoinil.server.url
 * gives a replacement server (e.g. http://127.0.0.1:8080/); each base URL then moves under it, its
 * host becoming the first path segment: https://schoolhub.example/api/ becomes
 * http://127.0.0.1:8080/schoolhub.example/api/.
 */
object ServerUrl {
    const val PROPERTY = "duquoinil.server.url"

    @JvmStatic
    fun resolve(url: String): String {
        // A missing or blank property leaves the url unchanged.
        val server = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: return url
        // A url without :// is appended whole after the server.
        return server.trimEnd('/') + "/" + url.substringAfter("://")
    }
}
