/*
 * stubs/: a small working replacement of the school's backend, for running the app here; not the real server.
 * The documents' files: a file's address in the seed names the school's host, and the answers give it on this
 * server (as the app's ServerUrl moves the API there), where each file is served: a pdf as a one-page PDF that
 * shows the document's name, any other file as its name in plain text.
 */
package stubserver

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/** The asset with its url on this server. */
fun Call.hosted(asset: JsonObject): JsonObject =
    asset.with("url" to "http://${request.getHeader("Host")}/" + asset.str("url").orEmpty().substringAfter("://"))

fun Routes.documentFiles(store: Store) {
    get("files/{file}") { call ->
        val asset = store.records("assets").firstOrNull { it.str("url")?.substringAfterLast("/") == call["file"] }
            ?: return@get failure(404, "Unknown file")
        val name = asset.str("file_name").orEmpty()
        if (asset.str("file_extension") != "pdf") return@get MockResponse().setHeader("Content-Type", "text/plain").setBody(name)
        MockResponse().setHeader("Content-Type", "application/pdf").setBody(pdf(name.replace(Regex("[()\\\\]"), "")))
    }
}

/** A one-page PDF with the text on it: its objects, then the table of their offsets. */
private fun pdf(text: String): String {
    val content = "BT /F1 24 Tf 72 720 Td ($text) Tj ET"
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${content.length} >>\nstream\n$content\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    return out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toString()
}
