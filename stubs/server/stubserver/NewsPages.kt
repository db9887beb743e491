/*
 * stubs/: a small working replacement of the school's backend, for running the app here; not the real server.
 * The general API's files for the news and pages sections: the articles' pictures (stubs/seed/images) and each page of
 * a pages section as a web page. Links that the seed gives on https://schoolhub.example/ are answered on this
 * server's own address, where they lead here.
 */
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

fun Routes.newsAndPages(store: Store) {
    get("images/{name}") { call ->
        val image = Store::class.java.classLoader.getResource("images/${call["name"]}") ?: return@get failure(404, "Unknown image")
        MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(image.readBytes()))
    }
    get("pages/{page}.html") { call ->
        val page = store.find("pages", call["page"]) ?: return@get failure(404, "Unknown page")
        MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body>${page.str("content")}</body></html>")
    }
}

/** A copy of the record with its links on https://schoolhub.example/ moved to this server, at the address the app reached. */
fun Call.local(record: JsonObject): JsonObject =
    JsonParser.parseString(gson.toJson(record).replace("https://schoolhub.example/", "http://${request.getHeader("Host")}/schoolhub.example/")).asJsonObject
