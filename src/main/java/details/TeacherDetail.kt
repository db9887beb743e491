package details

import java.util.Date

/**
 * A chat thread of the class's chat list as it is kept on the device (ChatMapper.toTeacherDetail);
 * the field names follow TeacherDto's: lastName is the class id, date the last message's time.
 */
data class TeacherDetail(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String,
    val age: Int,
    val role: String,
    val roomId: List<String>,
    val students: List<String>,
    val studentsEmail: List<String>,
    val date: Date,
    val isOnline: Boolean,
    val grade: String,
    val studentsCount: Int
)
