/*
 * Serves chat threads and their messages by combining REST calls through MessagesApi, local rows
 * behind AssignmentDao, and one socket lease per chat thread. Network reads are cold flows that
 * emit Resource states, and a successful message page also writes its participants to the dao.
 * listenToChatThreadChannel must run for a thread before sendMessage, because it opens the lease
 * and stores it in sockets, where sendMessage looks it up. Incoming socket messages are saved
 * through insertMessage, or published on messageStateFlow when they echo a message this user
 * already has stored. handleSocketEvent and stopSocket count the lease's users, and when a release
 * reaches zero they drop the lease and delete the thread's stored rows.
 */
package app.messages.thread

import app.api.provider.ApiResult
import app.api.provider.Resource
import app.api.provider.Resource.ApiResultError
import app.api.provider.Resource.ApiResultLoading
import app.api.provider.Resource.ApiResultSuccess
import app.api.provider.getNetworkResource
import app.assignments.dao.AssignmentDao
import app.auth.AuthRepository
import chat.entity.ParticipantChatThreadEntity
import app.chat.socket.MessageAssociation
import app.chat.socket.MessageCommand
import app.chat.socket.MessageData
import app.chat.socket.SocketLease
import app.chat.socket.SocketLeaseFactory
import app.chat.socket.SubscribeRequest
import app.chat.socket.SubscriptionCommand
import app.messages.api.MessagesApi
import app.messages.dto.FindMessageThreadRequest
import app.messages.dto.MessageDetailDto
import app.messages.mapper.MessageThreadMapper
import chat.ChatThread
import chat.ChatThreadMessagesList
import chat.Message
import chat.Participant
import chat.ParticipantList
import app.rooms.RoomsInfoRepository
import com.branelor.rooms.message_thread.provider.SocketNotFoundException
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MessagesThreadRepository(
    val api: MessagesApi,
    val mapper: MessageThreadMapper,
    val dao: AssignmentDao,
    private val webSocketFactory: SocketLeaseFactory,
    private val authRepository: AuthRepository,
    roomsInfoRepository: RoomsInfoRepository,
) {

    /**
     * A SupervisorJob keeps a failure in one launched listener from cancelling the other
     * coroutines in scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Keyed by chat thread id, one lease per thread.
     */
    private val sockets = HashMap<String, SocketLease>()
    /**
     * Holds the latest of this user's own messages echoed back by the socket, and stays null until
     * the first echo.
     */
    private val messageState = MutableStateFlow<Message?>(null)
    val messageStateFlow: StateFlow<Message?> = messageState

    /** Everyone the user may add to a new thread of the current class. */
    val threadFlow: Flow<Resource<ParticipantList>>
        get() = ClassParticipantsResource(this).flow

    init {
        roomsInfoRepository.roomsInfo.value
    }

    fun findMessageThread(
        classId: String,
        clientId: String,
        participantsIds: List<String>,
    ): Flow<Resource<ChatThread>> {
        return flow {
            // 99999 marks a failure that produced no HTTP response, as in getNetworkResource.
            val response = runCatching { api.findMessageThread(FindMessageThreadRequest(classId, clientId, participantsIds)) }
                .getOrElse { emit(ApiResultError(null, it.message ?: "", 99999)); return@flow }
            // Only a non-2xx response reaches the else branch. For example, a body of
            // {"message":"x","code":409} emits ApiResultError(null, "x", 409), and an unparsable
            // body emits response.message() with response.code().
            if (response.isSuccessful) {
                val messageThread = mapper.mapThread(response.body())
                emit(ApiResultSuccess(messageThread))
            } else {
                val errorBody = response.errorBody()?.string()
                val gson = Gson()
                // The error body is read as a JSON object with "message" and "code" fields, and
                // both become the error result; a body without them gives the response's own.
                val errorObj = runCatching { gson.fromJson(errorBody, JsonObject::class.java) }.getOrNull()
                val message = runCatching { errorObj?.get("message")?.asString }.getOrNull() ?: response.message()
                val code = runCatching { errorObj?.get("code")?.asInt }.getOrNull() ?: response.code()
                emit(ApiResultError(null, message, code))
            }
        }
    }

    fun getChatThreadMessages(
        chatThreadId: String,
        userId: String?,
    ): Flow<Resource<ChatThreadMessagesList>> {
        return flow {
            // Loading is emitted first. Any result other than success ends the flow with no
            // further emission after its error.
            emit(ApiResultLoading(null))
            // The flow is cold, so each collection makes a new request.
            when (val response = getNetworkResource { api.getChatThreadMessages(chatThreadId, userId) }) {
                is ApiResult.Success -> {
                    val messages = response.data?.messages.orEmpty().map { message ->
                        mapper.mapMessageResponse(message)
                    }
                    // Missing tokens and page counts become empty strings, so
                    // ChatThreadMessagesList never receives null for them.
                    val nextPageToken = response.data?.nextPageToken ?: ""
                    val prevPageToken = response.data?.previousPageToken ?: ""
                    val totalCount = response.data?.pageInfo?.totalCount ?: ""
                    val totalPages = response.data?.pageInfo?.totalPages ?: ""
                    val participants = response.data?.participants.orEmpty().map { participantDto ->
                        mapper.mapParticipant(participantDto)
                    }
                    val chatThreadMessagesList =
                        ChatThreadMessagesList(
                            messages,
                            nextPageToken,
                            prevPageToken,
                            totalCount,
                            totalPages,
                            participants,
                        )
                    // The dao write runs before success is emitted, so an exception from it ends
                    // the flow without a success result.
                    insertParticipants(response.data?.participants.orEmpty().map { mapper.mapParticipant(it) }.toMutableList(), chatThreadId)
                    emit(ApiResultSuccess(chatThreadMessagesList))
                }

                else -> emit(ApiResultError(null, response.message ?: "", response.code ?: 0))
            }
        }.flowOn(Dispatchers.IO)
    }

    fun getChatParticipants(threadId: String) = GetChatParticipantsContinuation(this, threadId).invoke()

    /** Deletes a stored message, e.g. one that failed to send. */
    suspend fun deleteMessage(id: String) {
        // When no summary or message is found, nothing is deleted and no error is raised.
        dao.findAssignmentSummary(id)?.message?.let { dao.deleteMessage(it) }
    }

    suspend fun getMessageById(id: String): Message {
        return mapper.mapMessageDetail(dao.findAssignmentSummary(id))
    }

    /**
     * The sender's participant row and its thread link are written before the message. The
     * returned value is whatever dao.insertMessage returns.
     */
    suspend fun insertMessage(domainModel: Message): Long? {
        dao.insertParticipant(mapper.toDataParticipant(domainModel.createdBy))
        dao.insertParticipantChatThread(
            ParticipantChatThreadEntity(
                domainModel.chatThreadId,
                domainModel.createdBy.id,
            ),
        )
        return dao.insertMessage(mapper.mapMessageDetailFromDomain(domainModel))
    }

    suspend fun insertMessages(domainModels: List<Message>) {
        // All messages go in one batch. The link and participant rows are then written per
        // message, so a sender with several messages is written several times.
        dao.insertMessages(domainModels.map { mapper.mapMessageDetailFromDomain(it) })
        domainModels.map {
            dao.insertParticipantChatThread(ParticipantChatThreadEntity(it.chatThreadId, it.createdBy.id))
            dao.insertParticipant(mapper.toDataParticipant(it.createdBy))
        }
    }

    suspend fun insertParticipants(
        domainModels: MutableList<Participant>,
        chatThreadId: String,
    ) {
        dao.insertParticipants(domainModels.map { mapper.toDataParticipant(it) })
        // With an empty thread id, only the participant rows are saved and no thread links are
        // made.
        if (chatThreadId.isNotEmpty()) {
            dao.insertParticipantChatThreads(
                domainModels.map { ParticipantChatThreadEntity(chatThreadId, it.id) },
            )
        }
    }

    fun listenToChatThreadChannel(
        chatThreadId: String,
        userId: String,
    ) {
        scope.launch(Dispatchers.IO) {
            // One lease per chat thread is kept in sockets, so a repeat call reuses the stored
            // lease and opens no second socket. The map is plain HashMap, reached from several
            // threads, so each use of it holds its lock.
            val lease = synchronized(sockets) {
                if (sockets.containsKey(chatThreadId)) {
                    sockets[chatThreadId] ?: return@launch
                } else {
                    val gson = Gson()
                    val identifier = gson.toJson(
                        SubscribeRequest(channel = "ChatThreadChannel", threadSubscription = chatThreadId),
                    )
                    val request = gson.toJson(SubscriptionCommand(identifier = identifier))
                    val opened = webSocketFactory.open(
                        this,
                        request.replace("\\\\n", "").replace("\\\\u003d", "="),
                    )
                    // The lease is stored while the lock is still held and before listening
                    // starts, so sendMessage and stopSocket for this thread can already find it.
                    sockets[chatThreadId] = opened
                    opened
                }
            }

            // Messages already stored for this thread, kept current while listening
            val storedMessages = dao.observeAssignments(chatThreadId)
                .map { messageList ->
                    messageList.orEmpty().map { pagingEntity ->
                        mapper.mapMessageDetail(pagingEntity)
                    }
                }
                .stateIn(this)

            try {
                val events = lease.events ?: return@launch
                events.consumeEach { event ->
                    // Events carrying an error are not chat messages
                    if (event.error != null) return@consumeEach
                    try {
                        val messageDto = Gson().fromJson(event.message?.content, MessageDetailDto::class.java)
                            ?: return@consumeEach
                        val message = mapper.mapMessageResponse(messageDto)
                        // A message from this user whose id is already stored is its own send
                        // coming back, so it is only published and not inserted again. Any other
                        // message is inserted. For example, with userId "u1", a message created by
                        // "u1" with a stored id goes to messageState, while one from "u2" is
                        // inserted.
                        if (userId == message.createdBy.id &&
                            storedMessages.value.any { it.id == message.id }
                        ) {
                            messageState.value = message
                        } else {
                            insertMessage(message)
                        }
                    } catch (e: Exception) {
                        // A malformed or unsaved message is skipped
                    }
                }
            } catch (e: Exception) {
                // Failures on the socket channel end listening
            }
            // Listening is over: the stored messages are no longer observed.
            coroutineContext.cancelChildren()
        }
    }

    /** messageStateFlow under the name that the message worker reads. */
    val incomingMessage: StateFlow<Message?> get() = messageStateFlow

    /** handleSocketEvent under the name that the message worker calls. */
    fun updateWorkerStatus(message: Message) = handleSocketEvent(message)

    /**
     * Status 1 adds one user to the thread's lease, and status 2 or 3 releases one through
     * stopSocket. Any other status does nothing. A thread with no lease is also left unchanged.
     */
    fun handleSocketEvent(message: Message) {
        when (message.status) {
            1 -> {
                synchronized(sockets) {
                    sockets[message.chatThreadId]?.let { lease ->
                        lease.refCount += 1
                    }
                }
            }

            2,
            3,
            -> {
                stopSocket(message.chatThreadId)
            }
        }
    }

    fun stopSocket(chatThreadId: String) {
        synchronized(sockets) {
            // A thread with no lease counts as false here, so nothing is removed or deleted.
            val releasedToZero = sockets[chatThreadId]?.release() ?: false
            if (releasedToZero) {
                sockets.remove(chatThreadId)
                // The deletes run later on scope, outside the lock, so stopSocket returns without
                // waiting for them.
                scope.launch {
                    dao.deleteAssignment(chatThreadId)
                    dao.deleteSubmission(chatThreadId)
                    coroutineContext.cancelChildren()
                }
            }
        }
    }

    @Throws(SocketNotFoundException::class)
    fun sendMessage(message: Message) {
        // Only the lookup holds the lock, and the JSON is built and sent outside it.
        val lease = synchronized(sockets) { sockets[message.chatThreadId] }
            ?: throw SocketNotFoundException(
                "Error: there's not an active socket with the specified chatThreadId" + message.chatThreadId,
            )

        // The token travels inside the data payload together with the message id, content,
        // attachment ids, and the association, whose type is sent as its enum name.
        val token = authRepository.userToken
        val gson = Gson()
        val identifier = gson.toJson(
            SubscribeRequest(channel = "ChatThreadChannel", threadSubscription = message.chatThreadId),
        )
        // data is encoded to a JSON string first and then nested as a string field inside
        // MessageCommand.
        val data = Gson().toJson(
            MessageData(
                token,
                message.id,
                message.content,
                message.attachments.map { it.id },
                association = message.association?.let {
                    MessageAssociation(it.id, it.title, it.type.name)
                },
            ),
        )
        val json = gson.toJson(MessageCommand(identifier = identifier, data = data))
        // When the lease has no socket or webSocket, nothing is sent and no error is raised.
        lease.socket?.webSocket?.send(json)
    }
}
