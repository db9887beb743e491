/*
 * Gson model of a teacher; each field reads the JSON key of the same name and stays null when that
 * key is missing.
 */
package teacher

import com.google.gson.annotations.SerializedName

data class TeacherDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
    @SerializedName("userId") val userId: String? = null
)
