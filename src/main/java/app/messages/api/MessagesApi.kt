/*
 * Retrofit declarations for chat. They find or post a thread by its participants, page a thread's
 * messages by token, list the class's possible participants and page a class's threads by page
 * number.
 */
package app.messages.api

import app.messages.dto.ChatThreadMessagesResponse
import app.messages.dto.FindMessageThreadRequest
import app.messages.dto.MessageThreadDto
import app.messages.dto.ParticipantGroupsResponse
import app.messages.dto.ParticipantsRequest
import dto.PageDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Chat threads and messages of the rooms host. */
interface MessagesApi {

    /**
     * A thread that does not exist yet answers 404 with {"message": ..., "code": 5}.
     */
    @POST("v1/chat_threads/find")
    suspend fun findMessageThread(@Body request: FindMessageThreadRequest): Response<MessageThreadDto>

    /**
     * Retrofit leaves a null pageToken out of the query; the token for the next page comes back in
     * ChatThreadMessagesResponse.nextPageToken.
     */
    @GET("v1/chat_threads/{chat_thread_id}/messages")
    suspend fun getChatThreadMessages(
        @Path("chat_thread_id") chatThreadId: String,
        @Query("page_token") pageToken: String?
    ): Response<ChatThreadMessagesResponse>

    /**
     * Posts chatId and participantIds and gets back the matching thread as a MessageThreadDto.
     */
    @POST("v1/chat_threads")
    suspend fun getParticipants(@Body request: ParticipantsRequest): Response<MessageThreadDto>

    @GET("v1/classes/[class_id]/participants")
    suspend fun getChatParticipants(): Response<ParticipantGroupsResponse>

    /**
     * classCode fills the path segment, and Retrofit refuses a null path value when the call is
     * made.
     */
    @GET("v1/classes/{class_code}/chat_threads")
    suspend fun fetchMessages(
        @Path("class_code") classCode: String?,
        @Query("page") page: Int
    ): Response<PageDto>
}
