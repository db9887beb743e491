/*
 * Keeps a class's chat threads in a local store and fills that store from two sources: paged
 * fetches from the messages API and teacher events from a socket subscription. loadMessages and
 * loadNextPage both go through loadPage, which runs fetchMessagesList, writes each successful page
 * to the store and reports progress in refreshState or resourceState. The paging counters nextPage
 * and lastPage are shared by both calls and change only on success. userId and classCode are read
 * once at construction, so every fetch and the subscription use those values.
 */
package app.messages.repository

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.api.provider.ApiResult
import app.api.provider.Resource
import app.api.provider.getNetworkResource
import app.chat.mapper.ChatMapper
import app.chat.socket.SocketLease
import app.chat.socket.SocketLeaseFactory
import app.classes.repository.ClassesRepository
import app.messages.api.MessagesApi
import app.rooms.RoomsInfoRepository
import chat.model.Chat
import chat.model.ChatList
import com.google.gson.Gson
import dto.TeacherDto
import extensions.orZero
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessagesListRepository @Inject constructor(
    private val api: MessagesApi,
    private val database: MessagesDao,
    @JvmField
    val mapper: ChatMapper,
    classesRepository: ClassesRepository,
    roomsInfoRepository: RoomsInfoRepository,
    val networkMonitor: NetworkMonitor,
    private val webSocketFactory: SocketLeaseFactory,
) {

    val userId = roomsInfoRepository.roomsInfo.value.userId
    /**
     * This is a one-time read, so a class selected later is not picked up by this instance.
     */
    private val classCode = classesRepository.selectedClass.value.id
    /**
     * This is assigned only inside listenToIncomingMessagesFromService, and reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var socketProvider: SocketLease

    private val messagesState: MutableStateFlow<String?> = MutableStateFlow<String?>(null)
    val messagesStateFlow = messagesState

    // The list's paging: the page to fetch next and the number of pages the server last reported.
    private var nextPage = 1
    private var lastPage = 1

    /** The state of the first page's (re)load, and of the later pages'. */
    val refreshState = MutableLiveData<Resource<Any>>()
    val resourceState = MutableLiveData<Resource<Any>>()

    /** The class's threads as stored here, latest message first. */
    fun getMessages(): DataSource.Factory<Int, Chat> = database.getMessages(classCode)

    /** Fetches the first page again; it replaces the class's stored threads. */
    fun loadMessages(scope: CoroutineScope) = loadPage(scope, 1, refreshState)

    /** Fetches the next page, unless the last one is in or one is already loading. */
    fun loadNextPage(scope: CoroutineScope) {
        // For example, once page 3 succeeds with totalPages 3, nextPage is 4 and lastPage is 3, so
        // no further request is made.
        if (nextPage > lastPage || resourceState.value is Resource.ApiResultLoading) return
        loadPage(scope, nextPage, resourceState)
    }

    private fun loadPage(scope: CoroutineScope, page: Int, state: MutableLiveData<Resource<Any>>) = scope.launch {
        state.value = Resource.ApiResultLoading(null)
        fetchMessagesList(true, classCode, page).collect { result ->
            if (result is Resource.ApiResultSuccess) {
                // Passing page == 1 as the last argument makes a first-page load replace the
                // stored threads, while later pages add to them.
                database.insertAll(classCode, result.data.chatThreads, page == 1)
                // The counters move only on success, so a failed page is requested again with the
                // same number on the next call.
                nextPage = page + 1
                lastPage = result.data.totalPages
                state.value = Resource.ApiResultSuccess(Unit)
            } else {
                state.value = Resource.ApiResultError(Unit, result.message, result.code)
            }
        }
    }

    fun fetchMessagesList(forceUpdate: Boolean, classCode: String?, page: Int): Flow<Resource<ChatList>> = flow {
        // loadPage always passes true, so its calls always reach the network; with false, a null
        // or blank classCode makes the flow finish without emitting anything.
        val shouldFetchFromNetwork = forceUpdate || !classCode.isNullOrBlank()
        if (!shouldFetchFromNetwork) return@flow
        val result = getNetworkResource { api.fetchMessages(classCode, page) }

        if (result is ApiResult.Success) emit(
            Resource.ApiResultSuccess(
                data = mapper.toChatPage(result.data, userId)
            )
        )
        else {
            // The error case still maps whatever data the result carries, so collectors receive a
            // ChatList-typed error.
            emit(
                Resource.ApiResultError(
                    data = mapper.toChatPage(result.data, userId),
                    message = result.message,
                    code = result.code.orZero()
                )
            )
        }
    }

    fun listenToIncomingMessagesFromService(scope: CoroutineScope) {
        scope.launch {
            try {
                // Subscription id is the Base64 of "<userId>,<classCode>"
                val id = Base64.encodeToString("$userId,$classCode".toByteArray(), Base64.DEFAULT)
                // The lease is opened with this coroutine as its scope.
                socketProvider = webSocketFactory.open(this, mapper.buildChatSubscription(id))
                // If there are no events, listening ends quietly.
                val events = socketProvider.events ?: return@launch
                // Events are handled one at a time until the channel closes, and each stored chat
                // becomes visible through getMessages.
                events.consumeEach { eventResultBaseSocketModel ->
                    if (eventResultBaseSocketModel.error != null) {
                        return@consumeEach
                    }
                    try {
                        // Gson returns null for null content, which the let below skips; malformed
                        // JSON throws and skips only this event.
                        val teacher = Gson().fromJson(eventResultBaseSocketModel.message?.content, TeacherDto::class.java)
                        teacher?.let { teacherDto ->
                            val chat = mapper.toTeacherDetail(teacherDto, userId)
                            database.insert(chat)
                        }
                    } catch (e: Exception) {
                        return@consumeEach
                    }
                }
            } catch (e: Exception) {
                // Any failure while opening or consuming ends listening silently, and nothing is
                // written to refreshState or resourceState.
                return@launch
            }
        }
    }

    suspend fun loadFromDataBase() {
        // The store call runs on the IO dispatcher, so this can be called from the main thread.
        withContext(Dispatchers.IO) {
            database.loadMessages(classCode)
        }
    }

}
