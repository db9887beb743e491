/*
 * stubs/: a small working replacement of the school's backend, for running the app here; not the real server.
 * The rooms API (https://rooms-api.services.schoolhub.example/): the signed-in user (a guardian's: with their wards),
 * their classes (a guardian's: those of their wards, or of the ward named by the Lms-Ward-Id header), class info,
 * streams, assignments, chat threads and messages, and the chat socket (cable). Every call needs a live token (Bearer
 * header, or token query parameter on the socket); else 401.
 */
package stubserver

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** The ids whose classes the call sees: the user's own, or a guardian's wards. */
private fun members(call: Call): List<String> {
    val user = call.user!!
    if (user.str("role") != "guardian") return listOfNotNull(user.str("id"))
    val ward = call.request.getHeader("Lms-Ward-Id")
    return user.strings("wards").filter { ward == null || it == ward }
}

fun classesOf(call: Call, store: Store) =
    store.records("classes").filter { room -> members(call).any { it in room.strings("studentIds") || it in room.strings("teacherIds") } }

private fun checkUser(call: Call, store: Store, sessions: Sessions): MockResponse? {
    val token = call.request.getHeader("Authorization")?.substringAfter("Bearer ") ?: call.query("token")
    call.user = sessions.user(token) ?: return failure(401, "Unauthorized")
    val classId = call.params["class"] ?: return null
    return if (classesOf(call, store).none { it.str("id") == classId }) failure(404, "Unknown class") else null
}

private val micros = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")
private val seconds = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

/** A UTC time this many minutes ago, with a fraction of seconds, as the rooms host writes times. */
fun minutesAgo(minutes: Int): String = LocalDateTime.now(ZoneOffset.UTC).minusMinutes(minutes.toLong()).format(micros)

private fun name(user: JsonObject?) = "${user?.str("firstName").orEmpty()} ${user?.str("lastName").orEmpty()}".trim()

private fun teacher(store: Store, user: JsonObject) = user.only("id", "avatarUrl", "email", "firstName", "lastName")
    .with("classCount" to store.records("classes").count { user.str("id") in it.strings("teacherIds") }, "entityType" to "teacher")

/** A thread member; participantType is one of the app's PARTICIPANT_TYPE_ names (of the user's role). */
fun participant(store: Store, user: JsonObject, guardians: Boolean = true): JsonObject = user.only("id", "firstName", "lastName", "email", "avatarUrl").with(
    "participantType" to "PARTICIPANT_TYPE_${user.str("role")?.uppercase()}",
    "guardians" to if (!guardians) emptyList() else store.records("users").filter { user.str("id") in it.strings("wards") }.map { participant(store, it, false) },
    "studentId" to when (user.str("role")) { "guardian" -> user.strings("wards").firstOrNull(); "student" -> user.str("id"); else -> null }
)

fun message(store: Store, record: JsonObject) = obj(
    "messageId" to record.str("id"), "id" to record.str("id"), "chatThreadId" to record.str("threadId"),
    "createdAt" to (record.str("createdAt") ?: minutesAgo(record.int("minutes_ago"))), "content" to record.str("content"),
    "createdBy" to store.find("users", record.str("authorId"))?.let { participant(store, it, false) },
    "attachments" to (record.get("attachments") ?: emptyList<Any>()), "readReceipts" to emptyList<Any>()
)

private fun messagesOf(store: Store, threadId: String?) =
    store.records("messages").filter { it.str("threadId") == threadId }.sortedBy { it.str("createdAt") ?: minutesAgo(it.int("minutes_ago")) }.reversed()

fun thread(store: Store, record: JsonObject) = messagesOf(store, record.str("id")).let { messages ->
    obj("threadId" to record.str("id"), "termId" to record.str("termId"), "classId" to record.str("classId"), "channel" to record.str("channel"),
        "title" to record.str("title"), "attachmentCount" to "${messages.sumOf { it.getAsJsonArray("attachments")?.size() ?: 0 }}",
        "lastMessage" to messages.firstOrNull()?.let { message(store, it) }, "unreadMessages" to false,
        "participants" to record.strings("participantIds").mapNotNull { store.find("users", it) }.map { participant(store, it) })
}

private fun assignment(call: Call, store: Store, record: JsonObject): JsonObject {
    val submissions = record.getAsJsonArray("submissions")?.map { it.asJsonObject }.orEmpty()
    val teacher = store.find("users", record.str("teacherId"))
    return record.without("submissions", "teacherId", "due_in_days").with(
        "teacher" to teacher?.let { it.only("id", "firstName", "lastName", "avatarUrl").with("userId" to it.str("id")) },
        "districtId" to store.district.str("id"),
        "dueDate" to LocalDateTime.now(ZoneOffset.UTC).plusDays(record.int("due_in_days").toLong()).withHour(23).withMinute(59).format(micros),
        "statistics" to mapOf("totalAssigned" to "${record.strings("studentsIds").size}",
            "totalSubmitted" to "${submissions.count { it.get("turnedIn").asBoolean }}",
            "unreviewedSubmissionsCount" to "${submissions.count { it.get("turnedIn").asBoolean && !it.get("reviewed").asBoolean }}"),
        "submission" to submissions.firstOrNull { it.str("studentId") in members(call) }?.let {
            it.with("classId" to record.str("classId"), "assignmentId" to record.str("id"), "studentName" to name(store.find("users", it.str("studentId"))))
        }
    )
}

/** Needs action: for staff, turned-in work not yet reviewed; for a student or guardian, work not yet turned in. */
private fun needsAction(call: Call, assignment: JsonObject): Boolean {
    val submissions = assignment.getAsJsonArray("submissions")?.map { it.asJsonObject }.orEmpty()
    if (call.user!!.str("role") == "staff") return submissions.any { it.get("turnedIn").asBoolean && !it.get("reviewed").asBoolean }
    return members(call).any { id -> id in assignment.strings("studentsIds") && submissions.none { it.str("studentId") == id && it.get("turnedIn").asBoolean } }
}

/** Whom the user may write to in the class, in groups: staff write to students and guardians, the others to staff. */
private fun recipientGroups(store: Store, user: JsonObject, room: JsonObject): List<List<JsonObject>> {
    val students = room.strings("studentIds").mapNotNull { store.find("users", it) }
    return if (user.str("role") == "staff") listOf(students, store.records("users").filter { g -> g.strings("wards").any { it in room.strings("studentIds") } })
    else listOf(room.strings("teacherIds").mapNotNull { store.find("users", it) })
}

fun recipients(store: Store, user: JsonObject, room: JsonObject) = recipientGroups(store, user, room).flatten()

/** A page of token paging: the token is the index of the page's first record; the next one is empty after the last page. */
private fun <T> Call.slice(records: List<T>, token: String, size: Int): Pair<List<T>, String> {
    val from = query(token)?.toIntOrNull() ?: 0
    return records.drop(from).take(size) to if (from + size < records.size) "${from + size}" else ""
}

fun rooms(store: Store, sessions: Sessions, cable: Cable) = Routes { call, data -> checkUser(call, data, sessions) }.apply {
    get("cable") { call -> cable.upgrade(call.user!!) }
    get("v1/users/me") { call ->
        val user = call.user!!
        json(mapOf("organizationId" to store.district.str("id"), "userId" to user.str("id"), "firstName" to user.str("firstName"),
            "lastName" to user.str("lastName"), "email" to user.str("email"), "avatarUrl" to user.str("avatarUrl"),
            "wards" to user.strings("wards").mapNotNull { store.find("users", it) }.map { mapOf("id" to it.str("id"), "name" to name(it)) }))
    }
    get("v1/classes") { call ->
        json(mapOf("classes" to classesOf(call, store).map { room ->
            room.only("id", "numberId", "className", "colorCode")
                .with("teachers" to room.strings("teacherIds").mapNotNull { store.find("users", it) }.map { teacher(store, it) })
        }))
    }
    get("v1/classes/{class}") { call ->
        val room = store.find("classes", call["class"])!!
        val teacher = room.strings("teacherIds").firstNotNullOfOrNull { store.find("users", it) }
        json(room.only("id", "description").with("name" to room.str("className"), "teacher" to teacher?.let { teacher(store, it) }))
    }
    // By last name; the class's own teacher is the first of its teacherIds (v1/classes/{class})
    get("v1/classes/{class}/teachers") { call ->
        json(mapOf("teachers" to store.find("classes", call["class"])!!.strings("teacherIds").mapNotNull { store.find("users", it) }
            .sortedBy { it.str("lastName") }.map { teacher(store, it) }))
    }
    get("v1/classes/{class}/streams") { call ->
        val posts = store.records("streams").filter { it.str("classId") == call["class"] && call.query("stream_type").let { type -> type == null || it.str("type") == type } }
            .sortedBy { it.int("hours_ago") }
        val (page, next) = call.slice(posts, "page_token", call.int("page_size", 20))
        json(mapOf("nextKey" to next, "total" to posts.size, "items" to page.map { post ->
            val author = store.find("users", post.str("authorId"))
            mapOf("userId" to post.str("authorId"), "type" to post.str("type"),
                "author" to mapOf("name" to name(author), "id" to author?.str("id"), "imageUrl" to author?.str("avatarUrl")),
                "post" to post.only("id", "title", "body", "attachments", "fileIds").with("fallbackBody" to post.str("body"),
                    "date" to LocalDateTime.now().minusHours(post.int("hours_ago").toLong()).format(seconds),
                    "dueDate" to if (post.has("due_in_days")) LocalDateTime.now().plusDays(post.int("due_in_days").toLong()).withHour(23).withMinute(59).format(seconds) else "",
                    "isRead" to (call.user!!.str("id") in post.strings("readBy")),
                    // An assignment's post goes by the assignment's id, which opens it
                    "id" to (post.str("assignmentId") ?: post.str("id"))))
        }))
    }
    get("v1/classes/{class}/assignments") { call ->
        val all = store.records("assignments").filter { it.str("classId") == call["class"] }
            .filter { call.query("filter") != "ASSIGNMENT_FILTER_NEEDS_ACTION" || needsAction(call, it) }.sortedBy { it.int("due_in_days") }
        val size = call.int("page_size", 20).coerceAtLeast(1)
        val (page, next) = call.slice(all, "page_token", size)
        val from = call.query("page_token")?.toIntOrNull() ?: 0
        json(mapOf("assignments" to page.map { assignment(call, store, it) }, "pagination" to mapOf("total" to "${all.size}", "page" to "${from / size + 1}"),
            "nextCursor" to next, "previousCursor" to if (from > 0) "${(from - size).coerceAtLeast(0)}" else ""))
    }
    get("v1/assignments/{assignment}") { call ->
        val record = store.find("assignments", call["assignment"])?.takeIf { a -> classesOf(call, store).any { it.str("id") == a.str("classId") } }
        record?.let { json(assignment(call, store, it)) } ?: failure(404, "Unknown assignment")
    }
    get("v1/classes/{class}/participants") { call ->
        json(mapOf("participants" to recipientGroups(store, call.user!!, store.find("classes", call["class"])!!).map { group -> group.map { participant(store, it) } }))
    }
    get("v1/classes/{class}/chat_threads") { call ->
        val threads = store.records("chat_threads").filter { it.str("classId") == call["class"] && call.user!!.str("id") in it.strings("participantIds") }
            .map { thread(store, it) }.sortedByDescending { it.getAsJsonObject("lastMessage")?.str("createdAt").orEmpty() }
        val page = call.int("page", 1).coerceAtLeast(1)
        val pages = (threads.size + 19) / 20
        json(mapOf("data" to threads.drop((page - 1) * 20).take(20), "nextPageToken" to if (page < pages) "${page + 1}" else "",
            "previousPageToken" to if (page > 1) "${page - 1}" else "", "pageInfo" to mapOf("totalCount" to "${threads.size}", "totalPages" to "$pages")))
    }
    get("v1/chat_threads/{thread}/messages") { call ->
        val record = store.find("chat_threads", call["thread"])?.takeIf { call.user!!.str("id") in it.strings("participantIds") }
            ?: return@get failure(404, "Unknown thread")
        val messages = messagesOf(store, record.str("id"))
        val (page, next) = call.slice(messages, "page_token", 20)
        json(mapOf("messages" to page.map { message(store, it) }, "nextPageToken" to next, "previousPageToken" to "",
            "pageInfo" to mapOf("totalCount" to "${messages.size}", "totalPages" to "${(messages.size + 19) / 20}"),
            "participants" to record.strings("participantIds").mapNotNull { store.find("users", it) }.map { participant(store, it) }))
    }
}
