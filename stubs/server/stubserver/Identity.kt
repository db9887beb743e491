/*
 * stubs/: a small working replacement of the school's backend, for running the app here; not the real server.
 * The identity host (https://id.identity-host.example/): password login and token refresh, the client's
 * subscriptions, and password reset; and the sessions it issues, which the rooms host and the chat socket check.
 */
package stubserver

import com.google.gson.JsonObject
import java.util.Base64
import java.util.UUID

class Sessions(private val store: Store) {
    private class Session(val user: JsonObject, val accessToken: String, val idToken: String, var refreshToken: String?, val expiresAt: Long)

    private val sessions = mutableListOf<Session>()

    private fun now() = System.currentTimeMillis() / 1000

    /** The user of a live session's access or id token; null for a missing, unknown or expired token. */
    fun user(token: String?): JsonObject? =
        sessions.firstOrNull { token != null && (it.accessToken == token || it.idToken == token) && it.expiresAt > now() }?.user

    /** A new session: its tokens, and an id token (unsigned JWT) whose payload carries the user's email, avatar and role. */
    fun issue(user: JsonObject): JsonObject {
        val seconds = store.district.int("token_seconds")
        val claims = obj("sub" to user.str("id"), "email" to user.str("email"), "avatar" to user.str("avatarUrl"),
            "rooms_role" to user.str("role"), "iat" to now(), "exp" to now() + seconds, "jti" to UUID.randomUUID().toString())
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val idToken = listOf("""{"alg":"none","typ":"JWT"}""", gson.toJson(claims)).joinToString(".", postfix = ".") { encoder.encodeToString(it.toByteArray()) }
        val session = Session(user, random(), idToken, random(), now() + seconds).also { sessions += it }
        return obj("access_token" to session.accessToken, "created_at" to now(), "expires_in" to seconds, "id_token" to idToken,
            "refresh_token" to session.refreshToken, "scope" to "openid", "token_type" to "Bearer")
    }

    /** A refresh token works once: it gives its user a new session. */
    fun refresh(token: String?): JsonObject? {
        val session = sessions.firstOrNull { token != null && it.refreshToken == token } ?: return null
        session.refreshToken = null
        return issue(session.user)
    }

    private fun random() = UUID.randomUUID().toString().replace("-", "")
}

fun identity(store: Store, sessions: Sessions) = Routes().apply {
    post("oauth/token") { call ->
        val body = call.body
        if (body.has("refresh_token")) return@post sessions.refresh(body.str("refresh_token"))?.let { json(it) } ?: failure(400, "Invalid refresh token")
        val user = store.records("users").firstOrNull { it.str("email").equals(body.str("email"), true) && it.str("password") == body.str("password") }
            ?: return@post failure(400, "Invalid email or password")
        json(sessions.issue(user))
    }
    // The reset mail is not sent from here; the answer is the same whether or not the address has an account.
    // The form (multipart) needs its user[email]
    post("users/password") { call ->
        val email = Regex("name=\"user\\[email]\"\r?\n(?:[^\r\n]+\r?\n)*\r?\n([^\r\n]*)").find(call.request.body.readUtf8())?.groupValues?.get(1)
        if (email.isNullOrBlank()) return@post failure(422, "Email can't be blank")
        json(mapOf("message" to "If the address has an account, it will receive reset instructions"))
    }
    get("api/v1/clients/{client}/subscriptions") { call ->
        if (call["client"] != store.district.str("client_id")) return@get failure(404, "Unknown client")
        json(mapOf("type" to "client", "id" to store.district.int("client_id"), "subscriptions" to store.district.get("subscriptions")))
    }
}
