package teacher

import ti.b_2

/**
 * Every field is nullable with a null default, so missing JSON keys still deserialize.
 */
data class TeacherDTO(
    @b_2("id") val id: String? = null,
    @b_2("firstName") val firstName: String? = null,
    @b_2("lastName") val lastName: String? = null,
    @b_2("avatarUrl") val avatarUrl: String? = null,
    @b_2("userId") val userId: String? = null
)
