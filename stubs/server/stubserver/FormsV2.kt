/*
 * stubs/: a small working replacement of the school's backend, for running the app here; not the real server.
 * The forms host of forms v2 (https://forms.services.schoolhub.example/), in JSON:API: the forms of the school whose
 * token comes with the request (those of its forms v2 sections), paged and searched by name; a form's questions; and
 * a submission of its answers, taken once every required question is answered with an answer it allows.
 */
package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject

private fun schoolOf(call: Call, store: Store): JsonObject? = store.schools.firstOrNull { it.str("token") == call.query("token") }

/** The forms of the school's forms v2 sections (type 12). */
private fun forms(call: Call, store: Store): List<JsonObject> =
    store.inSections("forms_v2", store.sections(schoolOf(call, store)!!).filter { it.int("type") == 12 }.map { it.str("id") })

private fun resource(type: String, record: JsonObject, vararg keys: String) =
    mapOf("type" to type, "id" to record.str("id"), "attributes" to record.only(*keys))

private fun elements(form: JsonObject) = form.getAsJsonArray("elements").map { it.asJsonObject }.sortedBy { it.int("position") }

/** What a question takes: the ids of its choices (one, or several for multiple_selection), else text within its limit. */
private fun allows(element: JsonObject, answer: JsonElement): Boolean {
    val choices = element.getAsJsonArray("element_choices").map { it.asJsonObject.str("id") }
    return when {
        choices.isEmpty() -> answer.isJsonPrimitive && element.int("characters_limit").let { it == 0 || answer.asString.length <= it }
        element.str("element_type") == "multiple_selection" && answer.isJsonArray -> answer.asJsonArray.all { it.asString in choices }
        else -> answer.isJsonPrimitive && answer.asString in choices
    }
}

fun formsV2(store: Store) = Routes({ call, s -> if (schoolOf(call, s) == null) failure(401, "Invalid school token") else null }).apply {
    // page[number] from 1 and page[size]; links.next only while another page follows
    get("forms") { call ->
        val q = call.query("filter[search]")?.lowercase()
        val found = forms(call, store).filter { q == null || it.str("name")!!.lowercase().contains(q) }
        val size = call.int("page[size]", 20).coerceAtLeast(1)
        val number = call.int("page[number]", 1).coerceAtLeast(1)
        val next = call.url.newBuilder().setQueryParameter("page[number]", "${number + 1}").build()
        json(mapOf("data" to found.drop((number - 1) * size).take(size).map { resource("forms", it, "name") },
            "links" to if (number * size < found.size) mapOf("next" to "$next") else emptyMap()))
    }
    get("forms/{form}/form_elements") { call ->
        val form = forms(call, store).firstOrNull { it.str("id") == call["form"] } ?: return@get failure(404, "Unknown form")
        json(mapOf("data" to elements(form).map {
            resource("form_elements", it, "title", "position", "element_type", "description", "is_required", "characters_limit", "element_choices")
        }))
    }
    // The body: {"data": {"type": "submissions", "attributes": {question id: answer}}}
    post("forms/{form}/submissions") { call ->
        val form = forms(call, store).firstOrNull { it.str("id") == call["form"] } ?: return@post failure(404, "Unknown form")
        val answers = call.body.getAsJsonObject("data")?.getAsJsonObject("attributes") ?: return@post failure(422, "No answers")
        val wrong = elements(form).filter { element ->
            val answer = answers.get(element.str("id"))?.takeUnless { it.isJsonNull }
            if (answer == null) element.get("is_required").asBoolean else !allows(element, answer)
        }
        if (wrong.isNotEmpty()) return@post failure(422, "Unanswered or not allowed: ${wrong.joinToString { it.str("title").orEmpty() }}")
        val submission = store.add("form_submissions_v2", obj("id" to store.nextId("form_submissions_v2"), "form_id" to form.get("id"), "answers" to answers))
        json(mapOf("id" to submission.get("id"), "type" to "submissions"), 201)
    }
}
