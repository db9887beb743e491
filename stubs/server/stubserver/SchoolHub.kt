/*
 * stubs/: a small working replacement of the school's backend, for running the app here; not the real server.
 * The general API (https://schoolhub.example/api/): the district's schools with their sections and filters, languages,
 * device registration, push groups, and the content of each section (forms v1 too). A section's content needs its school's token
 * (the token query parameter the app appends).
 */
package stubserver

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.LocalDateTime

private fun checkSchool(call: Call, store: Store): MockResponse? {
    call.params["parent"]?.let { if (it != store.district.str("id")) return failure(404, "Unknown organization") }
    val sectionId = call.params["section"] ?: return null
    val school = store.schoolOfSection(sectionId) ?: return failure(404, "Unknown section")
    if (call.params["school"]?.let { it != school.str("id") } == true) return failure(404, "Unknown section")
    if (call.query("token") != school.str("token")) return failure(401, "Invalid school token")
    return null
}

private fun event(record: JsonObject) = record.date().let {
    record.with("formatted_start" to "${it}T${record.str("start") ?: "00:00"}:00", "formatted_end" to "${it}T${record.str("end") ?: "23:59"}:00")
}

private fun menu(record: JsonObject) = record.date().let {
    record.with("name" to "$it", "date" to "$it", "month" to it.monthName(), "day_of_month" to "${it.dayOfMonth}",
        "day_of_week" to it.dayName())
}

private fun score(record: JsonObject) = record.date().let {
    record.with("formatted_date" to "$it", "day" to "${it.dayOfMonth}", "month" to it.monthName(), "year" to "${it.year}")
}

fun schoolhub(store: Store) = Routes(::checkSchool).apply {
    newsAndPages(store)
    get("api/v1/p/{parent}/secondary_organizations.json") {
        json(mapOf("secondary_organizations" to store.schools.map { it.without("logo_url") }))
    }
    get("api/v2/p/{parent}/languages.json") { json(mapOf("languages" to store.list("languages"))) }
    get("api/v1/p/{parent}/groups.json") { json(mapOf("groups" to store.list("groups"))) }

    // A device is known by its phone id (else its push token); registering again updates it
    post("api/v1/devices.json") { call ->
        val body = call.body
        if (body.str("sku") != store.district.str("sku")) return@post failure(422, "Unknown app")
        val uuid = body.str("phone_uuid")
        val token = body.str("fcm_token").orEmpty()
        val device = store.records("devices").firstOrNull { if (uuid != null) it.str("phone_uuid") == uuid else token.isNotEmpty() && it.str("fcm_token") == token }
            ?: store.add("devices", obj("id" to store.nextId("devices"), "group_ids" to emptyList<Long>()))
        device.addProperty("phone_uuid", uuid)
        device.addProperty("fcm_token", token)
        device.addProperty("receive_notifications", body.get("receive_notifications")?.asBoolean ?: true)
        json(device.only("id", "receive_notifications"))
    }
    // Subscribing a device to a push group (by its name) and unsubscribing it (by its id)
    post("api/v1/groups.json") { call ->
        val device = store.find("devices", call.query("device_id")) ?: return@post failure(404, "Unknown device")
        val group = store.records("groups").firstOrNull { it.str("name") == call.body.str("name") } ?: return@post failure(404, "Unknown group")
        device.getAsJsonArray("group_ids").run { if (!contains(group.get("id"))) add(group.get("id")) }
        json(group)
    }
    delete("api/v1/groups/{group}.json") { call ->
        val device = store.find("devices", call.query("device_id")) ?: return@delete failure(404, "Unknown device")
        val group = store.find("groups", call["group"]) ?: return@delete failure(404, "Unknown group")
        device.getAsJsonArray("group_ids").remove(group.get("id"))
        json(group)
    }

    // The school's next events and menus and its latest posts, from all its sections
    get("api/v2/s/{section}/home.json") { call ->
        val school = store.schoolOfSection(call["section"])!!
        val sections = store.sections(school).map { it.str("id") }
        json(mapOf(
            "events" to upcoming(store.inSections("events", sections)).take(3).map(::event),
            "combined_feeds" to newest(store.inSections("combined_feeds", sections)).take(3),
            "menus" to upcoming(store.inSections("menus", sections)).take(3).map(::menu),
            "meta" to mapOf("school_name" to school.str("name"), "logo_url" to school.str("logo_url"))
        ))
    }
    get("api/v2/s/{section}/combined_feeds.json") { call ->
        call.page("combined_feeds", newest(call.filtered(store.inSections("combined_feeds", listOf(call["section"])))).map(call::local))
    }
    get("api/v2/s/{section}/live_feeds.json") { call ->
        call.page("live_feeds", newest(call.filtered(store.inSections("live_feeds", listOf(call["section"])))))
    }
    // News pages through a cursor: the index of the next article, empty after the last
    get("api/v2/s/{section}/articles.json") { call ->
        val articles = newest(call.filtered(store.inSections("articles", listOf(call["section"]))))
        val size = call.int("page_size", 20).coerceAtLeast(1)
        val from = (call.int("page_no", 1).coerceAtLeast(1) - 1) * size
        json(mapOf("articles" to articles.drop(from).take(size).map(call::local), "next_cursor" to if (from + size < articles.size) "${from + size}" else ""))
    }
    // Events from today on; a date (q, the calendar's pick) finds that day's events, past ones too
    get("api/v2/s/{section}/events.json") { call ->
        val events = store.inSections("events", listOf(call["section"]))
        call.page("events", call.filtered((if (call.query("q") == null) upcoming(events) else events.sortedBy { it.int("in_days") }).map(::event)))
    }
    get("api/v2/s/{section}/menus.json") { call ->
        val menus = upcoming(call.filtered(store.inSections("menus", listOf(call["section"]))))
        call.page("menus", menus.map(::menu), "range" to mapOf("start" to menus.firstOrNull()?.date()?.toString(), "end" to menus.lastOrNull()?.date()?.toString()))
    }
    get("api/v2/s/{section}/scores_schedules.json") { call ->
        val scores = call.filtered(store.inSections("scores_schedules", listOf(call["section"]))).sortedBy { it.int("in_days") }.map(::score)
        call.page("scores_schedules", scores.filter { call.query("date") == null || it.str("formatted_date")!!.startsWith(call.query("date")!!) })
    }
    get("api/v2/s/{section}/directories.json") { call ->
        call.page("directories", call.filtered(store.inSections("directories", listOf(call["section"]))).sortedBy { it.str("last_name") })
    }
    get("api/v2/s/{section}/directories/search") { call ->
        val found = call.filtered(store.inSections("directories", listOf(call["section"]))).sortedBy { it.str("last_name") }
        json(mapOf("directories" to found, "meta" to mapOf("links" to mapOf("next" to null))))
    }
    get("api/v2/s/{section}/notifications.json") { call ->
        val notifications = store.inSections("notifications", listOf(call["section"])).sortedBy { it.int("hours_ago") }
        call.page("notifications", notifications.map {
            val day = LocalDateTime.now().minusHours(it.int("hours_ago").toLong()).toLocalDate()
            it.with("day" to "${day.dayOfMonth}", "month" to day.monthName())
        })
    }
    // The dates of the year (take) that have events (an athletics section's: its games), of the calendars (filters) asked for
    get("api/v2/s/{section}/calendars.json") { call ->
        val events = listOf("events", "scores_schedules").flatMap { store.inSections(it, listOf(call["section"])) }.filter { event ->
            Regex("\\d+").findAll(call.query("calendars_id").orEmpty()).map { it.value }.toSet().let { it.isEmpty() || event.str("filter_id") in it }
        }.filter { call.query("take") == null || it.date().year == call.int("take", 0) }
        json(mapOf("data" to mapOf("calendars" to events.groupBy({ "${it.date()}" }, { event(it).only("id", "title", "formatted_start") }))))
    }
    get("api/v1/o/{school}/s/{section}/pages.json") { call ->
        // Each page is a web page of this server
        json(mapOf("pages" to store.inSections("pages", listOf(call["section"])).map {
            call.local(it.only("name").with("content" to "https://schoolhub.example/pages/${it.str("id")}.html"))
        }))
    }
    // Documents: a section's root folder (no id) or one of its folders, with the folders and files in it
    get("api/v1/o/{school}/s/{section}/documents.json") { call -> call.documents(store, call["section"], null) }
    get("api/v1/o/{school}/s/{section}/documents/{folder}.json") { call -> call.documents(store, call["section"], call["folder"]) }
    documentFiles(store)
    // Forms v1: a forms section's link is its form's address and the form's url takes the answers, both relative to the
    // API, so that they lead here
    get("api/v1/s/{section}/forms/{form}.json") { call ->
        val form = store.inSections("forms", listOf(call["section"])).firstOrNull { it.str("id") == call["form"] } ?: return@get failure(404, "Unknown form")
        json(mapOf("form" to form.without("section_id").with("url" to "v1/s/${call["section"]}/forms/${call["form"]}/submissions.json")))
    }
    post("api/v1/s/{section}/forms/{form}/submissions.json") { call ->
        val form = store.inSections("forms", listOf(call["section"])).firstOrNull { it.str("id") == call["form"] } ?: return@post failure(404, "Unknown form")
        val answers = call.body.getAsJsonObject("section")?.getAsJsonObject("properties") ?: return@post failure(422, "No answers")
        val missing = form.getAsJsonArray("fields").map { it.asJsonObject }.filter { it.get("is_required")?.asBoolean == true && answers.get(it.str("name")) == null }
        if (missing.isNotEmpty()) return@post failure(422, "Required: ${missing.joinToString { it.str("label").orEmpty() }}", "success" to false)
        store.add("form_submissions", obj("id" to store.nextId("form_submissions"), "form_id" to form.get("id"), "properties" to answers))
        json(mapOf("success" to true))
    }
    get("api/v2/s/{section}/documents/search") { call ->
        json(mapOf("assets" to call.filtered(store.inSections("assets", listOf(call["section"]))).map { call.hosted(it.without("section_id", "folder_id")) }))
    }
}

private fun Call.documents(store: Store, section: String, folderId: String?): MockResponse {
    val folder = folderId?.let { id -> store.inSections("folders", listOf(section)).firstOrNull { it.str("id") == id } ?: return failure(404, "Unknown folder") }
    fun assets(id: String?) = store.inSections("assets", listOf(section)).filter { it.str("folder_id") == id }.map { hosted(it.without("section_id", "folder_id")) }
    val folders = store.inSections("folders", listOf(section)).filter { it.str("parent_id") == folderId }.sortedBy { it.int("position") }
    return json(mapOf(
        "name" to folder?.str("name"),
        "folders" to folders.map { it.only("id", "name", "position").with("folderId" to it.get("id"), "assets" to assets(it.str("id")), "folders" to emptyList<Any>()) },
        "assets" to assets(folderId)
    ))
}
