package http

/**
 * The app's HTTP client (BlackHatApplication evicts its connection pool): OkHttp's client.
 */
typealias HttpClient = okhttp3.OkHttpClient
