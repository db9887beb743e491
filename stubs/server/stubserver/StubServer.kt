/*
 * stubs/: a small working replacement of the school's backend, for running the app here; not the real server.
 * One MockWebServer on 127.0.0.1 serves every host the app names, each under its host name as the first path
 * segment (what app.network.di.ServerUrl makes of the base URLs when duquoinil.server.url points here), and the
 * chat socket. The data lives in memory, loaded from the seed file (stubs/seed/seed.json).
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress

class StubServer private constructor(private val store: Store, port: Int) {

    private val server = MockWebServer()
    private val sessions = Sessions(store)
    private val cable = Cable(store, sessions)
    private val hosts = mapOf(
        "schoolhub.example" to schoolhub(store),
        "forms.services.schoolhub.example" to formsV2(store),
        "id.identity-host.example" to identity(store, sessions),
        "rooms-api.services.schoolhub.example" to rooms(store, sessions, cable).submissions(store).messages(store),
        "files.schoolhub.example" to files(store)
    )

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = this@StubServer.dispatch(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
    }

    /** The base to put in the system property duquoinil.server.url. */
    val url: String get() = "http://127.0.0.1:${server.port}/"

    fun shutdown() {
        cable.close()
        server.shutdown()
    }

    private fun dispatch(request: RecordedRequest): MockResponse = synchronized(store) {
        val segments = request.requestUrl!!.pathSegments.filter { it.isNotEmpty() }
        val routes = hosts[segments.firstOrNull()] ?: return failure(404, "Unknown host")
        try {
            routes.dispatch(request, segments.drop(1), store)
        } catch (e: RuntimeException) {
            failure(400, "Bad request")
        }
    }

    companion object {
        /** Starts the server on a free port (or the given one) with the data of a seed file or classpath resource. */
        @JvmStatic
        @JvmOverloads
        fun start(seed: String = "seed.json", port: Int = 0): StubServer {
            val file = File(seed)
            val text = if (file.isFile) file.readText()
            else StubServer::class.java.classLoader.getResource(seed)?.readText() ?: error("No seed $seed")
            return StubServer(Store(JsonParser.parseString(text).asJsonObject), port)
        }

        /** Runs the server alone: arguments [seed file] [port]; prints the base URL and serves until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.getOrElse(0) { "stubs/seed/seed.json" }, args.getOrNull(1)?.toInt() ?: 8080)
            println("Stub server at ${server.url} (-Dduquoinil.server.url=${server.url})")
            Thread.currentThread().join()
        }
    }
}

val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

fun json(body: Any?, code: Int = 200): MockResponse =
    MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

/** An error: the message goes in the status line (what the app shows) and in the body with any other keys. */
fun failure(code: Int, message: String, vararg extra: Pair<String, Any?>): MockResponse =
    json(mapOf("message" to message, *extra), code).setStatus("HTTP/1.1 $code $message")

/** One request matched to a route: its path parameters, and the user the host's check found. */
class Call(val request: RecordedRequest, val params: Map<String, String>) {
    val url: HttpUrl = request.requestUrl!!
    var user: JsonObject? = null
    val body: JsonObject by lazy {
        runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }.getOrNull() ?: JsonObject()
    }

    fun query(name: String): String? = url.queryParameter(name)?.takeIf { it.isNotEmpty() }
    fun int(name: String, default: Int): Int = query(name)?.toIntOrNull() ?: default
    operator fun get(name: String): String = params.getValue(name)
}

/**
 * The routes of one host: patterns such as "api/v1/groups/{group}.json" ({name} takes a path segment, or its start), and a
 * check run before every handler (a refused request gets the check's answer).
 */
class Routes(private val check: (Call, Store) -> MockResponse? = { _, _ -> null }) {
    private class Route(val method: String, val pattern: List<String>, val handler: (Call) -> MockResponse)

    private val routes = mutableListOf<Route>()

    fun get(pattern: String, handler: (Call) -> MockResponse) = add("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> MockResponse) = add("POST", pattern, handler)
    fun put(pattern: String, handler: (Call) -> MockResponse) = add("PUT", pattern, handler)
    fun delete(pattern: String, handler: (Call) -> MockResponse) = add("DELETE", pattern, handler)

    private fun add(method: String, pattern: String, handler: (Call) -> MockResponse) {
        routes += Route(method, pattern.split("/"), handler)
    }

    fun dispatch(request: RecordedRequest, path: List<String>, store: Store): MockResponse {
        for (route in routes) {
            if (route.method != request.method || route.pattern.size != path.size) continue
            val params = mutableMapOf<String, String>()
            val matches = route.pattern.indices.all { i ->
                val part = route.pattern[i]
                val suffix = part.substringAfter("}")
                if (part.startsWith("{") && path[i].endsWith(suffix)) params[part.substring(1, part.indexOf("}"))] = path[i].removeSuffix(suffix)
                part == path[i] || part.startsWith("{") && path[i].endsWith(suffix)
            }
            if (!matches) continue
            val call = Call(request, params)
            return check(call, store) ?: route.handler(call)
        }
        return failure(404, "Not found")
    }
}
