package dto

import com.google.gson.annotations.SerializedName

/**
 * A chat thread of the class's chat list, as listed and as pushed on the chat-list channel. The
 * field names are those ChatMapper reads; the JSON keys are the thread's.
 */
data class TeacherDto(
    @SerializedName("threadId") val id: String? = null,
    @SerializedName("termId") val firstName: String? = null,
    @SerializedName("classId") val lastName: String? = null,
    @SerializedName("title") val email: String? = null,
    @SerializedName("channel") val phone: String? = null,
    @SerializedName("attachmentCount") val age: String? = null,
    @SerializedName("unreadMessages") val isOnline: Boolean? = null,
    @SerializedName("lastMessage") val roleInfo: RoleInfo? = null,
    @SerializedName("participants") val students: List<Student>? = null
) {
    /** The thread's last message: its text and when it was sent. */
    data class RoleInfo(
        @SerializedName("content") val role: String? = null,
        @SerializedName("createdAt") val date: String? = null
    )

    /** A thread member; grade is the participant type. */
    data class Student(
        val id: String? = null,
        @SerializedName("avatarUrl") val roomId: String? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        @SerializedName("participantType") val grade: String? = null
    )
}
