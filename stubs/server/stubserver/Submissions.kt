/*
 * stubs/: a small working replacement of the school's backend, for running the app here; not the real server.
 * The rooms API's writes of a student's work: attachment records (POST v1/{section}/attachments gives a record and the
 * presigned URL its bytes go to, DELETE removes records by id, not files turned in), and submissions (POST v1/submissions turns in the
 * response, the uploaded files and the links of one of the user's submissions). Each assigned student has a submission from the
 * start, a draft until turned in. The storage host (files.schoolhub.example) takes the presigned PUT and serves the
 * bytes at the record's public URL.
 */
package stubserver

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.util.Base64

/** The address of a stored file, on the server this call came to. */
private fun Call.fileUrl(id: String, name: String) =
    url.newBuilder().encodedPath("/").query(null).addPathSegments("files.schoolhub.example/uploads").addPathSegment(id).addPathSegment(name).build().toString()

fun Routes.submissions(store: Store) = apply {
    // A draft for each assigned student who has no submission yet
    store.records("assignments").forEach { assignment ->
        val submissions = assignment.getAsJsonArray("submissions")
        assignment.strings("studentsIds").filter { id -> submissions.none { it.asJsonObject.str("studentId") == id } }.forEach { id ->
            submissions.add(obj("id" to "s-${assignment.str("id")}-$id", "studentId" to id, "turnedIn" to false, "reviewed" to false,
                "grade" to "", "draftGrade" to "", "content" to obj("content" to "", "version" to "0", "attachments" to emptyList<Any>())))
        }
    }
    post("v1/{section}/attachments") { call ->
        val name = call.body.str("file_name") ?: return@post failure(422, "A file name is needed")
        val number = store.nextId("attachments")
        val id = "f-$number"
        val record = store.add("attachments", obj("id" to "$number", "attachmentId" to id, "section" to call["section"],
            "ownerId" to call.user!!.str("id")))
        val url = call.fileUrl(id, name)
        val attachment = obj("id" to id, "presigned_url" to url, "public_url" to url, "fileName" to name,
            "mime_type" to (call.body.str("mime_type") ?: "application/octet-stream"), "alt_text" to call.body.str("description").orEmpty())
        record.add("attachment", attachment)
        json(attachment.with("file_name" to name))
    }
    // The ids come as one list in brackets: [f-1, f-2]
    delete("v1/{section}/attachments") { call ->
        val ids = call.query("attachment_ids")?.removeSurrounding("[", "]")?.split(",")?.map { it.trim() }.orEmpty()
        val owned = store.records("attachments").filter { it.str("attachmentId") in ids && it.str("ownerId") == call.user!!.str("id") }
        if (owned.isEmpty()) return@delete failure(404, "Unknown attachment")
        // A file turned in stays with its submission
        val turnedIn = store.records("assignments").flatMap { it.getAsJsonArray("submissions") }
            .flatMap { it.asJsonObject.getAsJsonObject("content")?.getAsJsonArray("attachments") ?: emptyList() }.map { it.asJsonObject.str("id") }
        owned.filter { it.str("attachmentId") !in turnedIn }.forEach { store.list("attachments").remove(it) }
        MockResponse().setResponseCode(204)
    }
    post("v1/submissions") { call ->
        val userId = call.user!!.str("id")
        val assignment = store.records("assignments").firstOrNull { a ->
            a.getAsJsonArray("submissions").any { it.asJsonObject.str("id") == call.body.str("submissionId") && it.asJsonObject.str("studentId") == userId }
        } ?: return@post failure(404, "Unknown submission")
        val submission = assignment.getAsJsonArray("submissions").map { it.asJsonObject }.first { it.str("id") == call.body.str("submissionId") }
        val ids = call.body.getAsJsonArray("attachmentIds")?.map { it.asString }.orEmpty()
        // A link goes by its address; a file by the id of its record
        val files = ids.map { id ->
            store.records("attachments").firstOrNull { it.str("attachmentId") == id && it.str("ownerId") == userId }?.get("attachment")
                ?: if (id.startsWith("http://") || id.startsWith("https://")) obj("id" to id, "public_url" to id, "fileName" to id) else null
        }
        if (null in files) return@post failure(422, "Unknown attachment")
        val version = (submission.getAsJsonObject("content")?.str("version")?.toIntOrNull() ?: 0) + 1
        submission.addProperty("turnedIn", true)
        submission.addProperty("reviewed", false)
        submission.addProperty("turnedInAt", minutesAgo(0))
        submission.add("content", obj("id" to "sc-${submission.str("id")}-$version", "content" to call.body.str("response").orEmpty(), "feedback" to "",
            "version" to "$version", "attachments" to files))
        json(assignment.without("submissions", "teacherId", "due_in_days").with("submission" to submission))
    }
}

/** The storage host: the presigned PUT of an attachment's bytes, and the file at its public URL. */
fun files(store: Store) = Routes().apply {
    put("uploads/{id}/{name}") { call ->
        val record = store.records("attachments").firstOrNull { it.str("attachmentId") == call["id"] } ?: return@put failure(403, "Unknown upload")
        record.addProperty("bytes", Base64.getEncoder().encodeToString(call.request.body.readByteArray()))
        MockResponse().setResponseCode(200)
    }
    get("uploads/{id}/{name}") { call ->
        val record = store.records("attachments").firstOrNull { it.str("attachmentId") == call["id"] && it.has("bytes") }
            ?: return@get failure(404, "No such file")
        MockResponse().setHeader("Content-Type", record.getAsJsonObject("attachment").str("mime_type")!!)
            .setBody(Buffer().write(Base64.getDecoder().decode(record.str("bytes"))))
    }
}
