/*
 * Turns teacher records into chat-screen models and builds a chat socket subscription message.
 * Both mappers drop the student whose id equals userId before building lists, and they fall back
 * to empty strings, zero, false or empty lists for any null field. toTeacherDetail relies on
 * parseDate for the role date.
 */
package app.chat.mapper

import chat.model.Chat
import chat.model.ChatList
import com.google.gson.Gson
import details.TeacherDetail
import dto.PageDto
import dto.TeacherDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import app.chat.socket.SubscriptionCommand
import subscription.Subscribe

class ChatMapper {

    /**
     * roomId, students and studentsEmail use the same filter, so entry i in each describes the
     * same student. grade comes from the first such student, and studentsCount counts every
     * student, userId's own included. age is text, so a value such as "12a" fails toIntOrNull and
     * becomes 0.
     */
    fun toTeacherDetail(teacher: TeacherDto, userId: String) : TeacherDetail {
        return TeacherDetail(
            id = teacher.id ?: "",
            firstName = teacher.firstName ?: "",
            lastName = teacher.lastName ?: "",
            email = teacher.email ?: "",
            phone = teacher.phone ?: "",
            age = teacher.age?.toIntOrNull() ?: 0,
            role = teacher.roleInfo?.role ?: "",
            roomId = teacher.students?.filter { it.id != userId }?.map { it.roomId ?: "" } ?: listOf(),
            // "First Last", without the space when either part is empty
            students = teacher.students?.filter { it.id != userId }?.map { e -> (e.firstName ?: "") + if ((e.firstName ?: "").isNotEmpty() && (e.lastName ?: "").isNotEmpty()) " " + e.lastName else e.lastName.orEmpty() } ?: listOf(),
            studentsEmail = teacher.students?.filter { it.id != userId }?.map { it.id ?: "" } ?: listOf(),
            date = parseDate(teacher.roleInfo?.date ?: "") ,
            isOnline = teacher.isOnline ?: false,
            grade = teacher.students?.firstOrNull { it.id != userId }?.grade ?: "",
            studentsCount = teacher.students?.size ?: 0
        )

    }
    /**
     * A null page gives an empty ChatList with totalCount 0 and totalPages 1. Each Chat is filled
     * from a TeacherDto with the same userId filtering as toTeacherDetail, and attachmentCount
     * keeps age as a raw string.
     */
    fun toChatPage(page: PageDto?, userId: String): ChatList {
        return ChatList(
            nextPageToken = page?.nextPageToken ?: "",
            previousPageToken = page?.previousPageToken ?: "",
            totalCount = page?.pageInfo?.totalCount?.toInt() ?: 0,
            totalPages = page?.pageInfo?.totalPages?.toInt() ?: 1,
            chatThreads = page?.data?.map { teacher ->
                Chat(
                    id = teacher?.id ?: "",
                    termId = teacher?.firstName ?: "",
                    classId = teacher?.lastName ?: "",
                    lastMessageSentAt = teacher?.roleInfo?.date ?: "",
                    title = teacher?.email ?: "",
                    channel = teacher?.phone ?: "",
                    attachmentCount = teacher?.age ?: "",
                    lastMessageSent  = teacher?.roleInfo?.role ?: "",
                    participantsAvatarUrl = teacher?.students?.filter { it.id != userId }?.map { it.roomId ?: "" } ?: listOf(),
                    participantsNames = teacher?.students?.filter { it.id != userId }?.map { e -> (e.firstName ?: "") + if ((e.firstName ?: "").isNotEmpty() && (e.lastName ?: "").isNotEmpty()) " " + e.lastName else e.lastName.orEmpty() } ?: listOf(),
                    participantsIds = teacher?.students?.filter { it.id != userId }?.map { it.id ?: "" } ?: listOf(),
                    unreadMessages = teacher?.isOnline ?: false,
                    chatType = teacher?.students?.firstOrNull { it.id != userId }?.grade ?: "",
                    totalParticipants = teacher?.students?.size ?: 0,
                ) }?: listOf(),
        )
    }

    /**
     * An empty value gives the current time. Otherwise the value must match the pattern, which
     * ends in a literal Z, or SimpleDateFormat.parse throws ParseException.
     */
    fun parseDate(value: String): Date {
        return if (value.isNotEmpty()) {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'", Locale.getDefault())
                // The Z marks UTC, so the time is read in UTC.
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                dateFormat.parse(value) ?: Date()
        } else null ?: Date()
    }

    fun buildChatSubscription(id: String) : String {
        val command = Gson().toJson(
            Subscribe(
            chatSubscription = id,
            ))
        val payload = Gson().toJson(SubscriptionCommand(identifier = command))
        return payload.replace("""\\n""","").replace("""\\u003d""","=")
    }

}
