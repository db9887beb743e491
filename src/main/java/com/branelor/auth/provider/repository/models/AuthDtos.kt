package com.branelor.auth.provider.repository.models

import com.google.gson.annotations.SerializedName

/** Body of POST oauth/token for a password login. */
data class LoginUserDTO(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String
)

/** Body of POST oauth/token that trades the stored refresh token for new tokens. */
data class RefreshTokenDTO(
    @SerializedName("refresh_token") val refresh_token: String
)

/**
 * Reply of oauth/token. Every field is nullable, so a reply missing any of them still parses.
 * expires_in is in seconds, and created_at is an Int, so it holds seconds, not millis. The expiry
 * is their sum, e.g. 1000 + 7200 = 8200.
 */
data class AuthTokenDTO(
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("created_at") val createdAt: Int? = null,
    @SerializedName("expires_in") val expiresIn: Int? = null,
    @SerializedName("id_token") val idToken: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("scope") val scope: String? = null,
    @SerializedName("token_type") val tokenType: String? = null
)

/** GET api/v1/clients/{clientId}/subscriptions. */
data class SubscriptionDTO(
    @SerializedName("type") val type: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("subscriptions") val subscriptions: List<SubscriptionItemDTO>? = null
)

/** Claims of the id token's payload. */
data class AuthServiceUserDTO(
    @SerializedName("email") val email: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("rooms_role") val roomsRole: String? = null
)
