/*
 * Holds a teacher's id, avatar, email, entity type and names, plus a class count.
 */
package app.classes.model

data class Teacher(
    val id: String = "",
    val avatarUrl: String = "",
    val classCount: Int = 0,
    val email: String = "",
    val entityType: String = "",
    val firstName: String = "",
    val lastName: String = "",

    )
