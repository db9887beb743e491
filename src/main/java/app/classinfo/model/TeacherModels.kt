package app.classinfo.model

import app.classes.model.Teacher

/** A teacher of the class, as GET v1/classes/[class_id]/teachers lists them. */
data class TeacherResponse(
    val id: String? = null,
    val avatarUrl: String? = null,
    val classCount: Int? = null,
    val email: String? = null,
    val entityType: String? = null,
    val firstName: String? = null,
    val lastName: String? = null
)

/**
 * teachers is null when the response leaves it out; TeacherData uses an empty list instead.
 */
data class TeachersResponse(
    val teachers: List<TeacherResponse>? = null
)

/** The teachers the class info screen lists, in order. */
data class TeacherData(
    val teachers: List<Teacher> = emptyList()
)
