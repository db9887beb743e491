/*
 * stubs/: a small working replacement of the school's backend, for running the app here; not the real server.
 * The in-memory data, as loaded from the seed file, and the helpers the hosts' handlers share: lookups, filtering,
 * search, paging, and dates worked out from today (the seed gives days from now, so its content stays current).
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

class Store(private val data: JsonObject) {
    val district: JsonObject get() = data.getAsJsonObject("district")
    val schools: List<JsonObject> get() = records("schools")

    /** A collection of the seed (created empty when the seed has none); changes stay in memory. */
    fun list(name: String): JsonArray = data.getAsJsonArray(name) ?: JsonArray().also { data.add(name, it) }
    fun records(name: String): List<JsonObject> = list(name).map { it.asJsonObject }
    fun find(name: String, id: String?): JsonObject? = records(name).firstOrNull { it.str("id") == id }
    fun add(name: String, record: JsonObject): JsonObject = record.also { list(name).add(it) }
    fun nextId(name: String): Long = (records(name).maxOfOrNull { it.str("id")?.toLongOrNull() ?: 0L } ?: 0L) + 1

    fun sections(school: JsonObject): List<JsonObject> = school.getAsJsonArray("sections").map { it.asJsonObject }
    fun schoolOfSection(id: String): JsonObject? = schools.firstOrNull { school -> sections(school).any { it.str("id") == id } }

    /** The records of a collection that belong to the given sections. */
    fun inSections(name: String, ids: Collection<String?>): List<JsonObject> = records(name).filter { it.str("section_id") in ids }
}

fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
fun JsonObject.int(key: String): Int = get(key)?.takeUnless { it.isJsonNull }?.asInt ?: 0
fun JsonObject.strings(key: String): List<String> = getAsJsonArray(key)?.map { it.asString }.orEmpty()

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = gson.toJsonTree(mapOf(*pairs)).asJsonObject

/** A copy with these keys added or replaced. */
fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject =
    deepCopy().also { copy -> pairs.forEach { (key, value) -> copy.add(key, gson.toJsonTree(value)) } }

/** A copy without these keys (what the server keeps to itself, such as a password). */
fun JsonObject.without(vararg keys: String): JsonObject = deepCopy().also { copy -> keys.forEach { copy.remove(it) } }

/** A copy with only these keys. */
fun JsonObject.only(vararg keys: String): JsonObject = JsonObject().also { copy -> keys.forEach { copy.add(it, get(it)) } }

/**
 * The records of the request's filter_id (one id, or a list such as "[3,7]"; none or empty = all) whose text holds
 * its q (none = all).
 */
fun Call.filtered(records: List<JsonObject>): List<JsonObject> {
    val filters = Regex("\\d+").findAll(query("filter_id").orEmpty()).map { it.value }.toSet()
    val q = query("q")?.lowercase()
    return records.filter { record ->
        (filters.isEmpty() || record.str("filter_id") in filters) && (q == null || record.entrySet().any { (_, value) ->
            value.isJsonPrimitive && value.asJsonPrimitive.isString && value.asString.lowercase().contains(q)
        })
    }
}

/** One page (page_no from 1, page_size) under key, with meta.links.next "page_no=N", null on the last page. */
fun Call.page(key: String, records: List<JsonObject>, vararg meta: Pair<String, Any?>): MockResponse {
    val size = int("page_size", 20).coerceAtLeast(1)
    val number = int("page_no", 1).coerceAtLeast(1)
    val next = if (number * size < records.size) "page_no=${number + 1}" else null
    return json(mapOf(key to records.drop((number - 1) * size).take(size), "meta" to mapOf(*meta, "links" to mapOf("next" to next))))
}

/** The date of a record: today plus its in_days. */
fun JsonObject.date(): LocalDate = LocalDate.now().plusDays(int("in_days").toLong())

fun LocalDate.monthName(): String = month.getDisplayName(TextStyle.SHORT, Locale.US)
fun LocalDate.dayName(): String = dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.US)

/** Records from today on, soonest first (by in_days, then start time). */
fun upcoming(records: List<JsonObject>): List<JsonObject> =
    records.filter { it.int("in_days") >= 0 }.sortedWith(compareBy({ it.int("in_days") }, { it.str("start") }))

/** Records newest first (by hours_ago), each with its time_ago. */
fun newest(records: List<JsonObject>): List<JsonObject> = records.sortedBy { it.int("hours_ago") }.map {
    val hours = it.int("hours_ago")
    it.with("time_ago" to when {
        hours < 1 -> "just now"
        hours < 24 -> "$hours hour${if (hours == 1) "" else "s"} ago"
        else -> "${hours / 24} day${if (hours < 48) "" else "s"} ago"
    })
}
