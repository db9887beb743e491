/*
 * Gson shapes of one directory page: the staff members plus the paging meta. Every field is
 * nullable with a null default, so a missing key leaves null; DirectoryMapper reads the list and
 * the meta's next link.
 */
package app.directory.api.models

import com.google.gson.annotations.SerializedName
import paging.PageMeta

/** One page of GET v2/s/[section_id]/directories.json (or of its search). */
data class DirectoryPageDto(
    @SerializedName("directories") val directories: List<StaffMemberDto>? = null,
    @SerializedName("meta") val meta: PageMeta? = null
)

/**
 * One staff member as sent; nothing here fills in or checks fields, so any of them may be null.
 */
data class StaffMemberDto(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("full_name") val fullName: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("department") val department: String? = null,
    @SerializedName("filter_color") val filterColor: String? = null
)
