/*
 * Turns a teachers response into TeacherData, one Teacher per listed teacher, with null text
 * fields becoming empty and a null class count becoming 0.
 */
package app.injection

import app.classes.model.Teacher
import app.classinfo.model.TeacherData
import app.classinfo.model.TeachersResponse

class ClassInfoMapper {

    /**
     * A null teacher list gives TeacherData with no teachers.
     */
    fun toTeacherData(response: TeachersResponse): TeacherData = TeacherData(
        response.teachers.orEmpty().map {
            Teacher(
                id = it.id.orEmpty(),
                avatarUrl = it.avatarUrl.orEmpty(),
                classCount = it.classCount ?: 0,
                email = it.email.orEmpty(),
                entityType = it.entityType.orEmpty(),
                firstName = it.firstName.orEmpty(),
                lastName = it.lastName.orEmpty()
            )
        }
    )
}
