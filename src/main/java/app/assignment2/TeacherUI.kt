/*
 * Holds a teacher's id, name parts and avatar URL for display.
 */
package app.assignment2

data class TeacherUI(
    val id: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val avatarUrl: String = ""
) {
    /**
     * Set once at construction; with both names empty it is a single space.
     */
    val fullName: String = "$firstName $lastName"
}
