package groupmodel

import com.google.gson.annotations.SerializedName

/** A push notification group of an organization. */
data class GroupResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("organization_id") val orgId: Long? = null
)

/** GET v1/p/{parent_organization_id}/groups.json */
data class GroupList(
    @SerializedName("groups") val groups: List<GroupResponse>? = null
)

/** Body of POST v1/groups.json */
data class GroupRequest(
    @SerializedName("name") val name: String
)
