/*
 * Holds the state of a message thread screen: the selected thread, its paged messages, its
 * recipients and the thread mode. selectThread feeds threadUiState, which maps to a messages
 * listing and then to pagedMessages, and moves the socket from the old thread id to the new one.
 * Participants from the repository's thread flow land in membersSource, and membersMediator
 * filters them by recipientQuery. Picking recipients grows selectedMembersState and switches the
 * mode to CreatingThread.
 */
package com.branelor.rooms.message_thread.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import app.api.provider.Resource
import app.base3.BaseViewModel
import app.base3.Event
import app.classes.repository.ClassesRepository
import app.messages.ui.ChatSearchObserver
import app.messages.ui.FindChatThreadSuspend
import com.branelor.rooms.message_thread.ui.models.ThreadUI
import app.rooms.paging.ThreadCallbackFactory
import app.messages.ui.ThreadMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.messages.model.MessageUI
import app.messages.model.RecipientUI
import app.rooms.RoomsInfo
import app.rooms.RoomsInfoRepository
import app.messages.thread.MessagesThreadRepository

class MessageThreadViewModel(
    roomsInfoRepository: RoomsInfoRepository,
    val messagesThreadRepository: MessagesThreadRepository,
    val classRepository: ClassesRepository,
    val mapper: ThreadMapper,
    private val dataSource: ThreadCallbackFactory
) : BaseViewModel() {
    /**
     * The value is read once, when the view model is built.
     */
    val currentUser: RoomsInfo = roomsInfoRepository.roomsInfo.value

    val createThreadOnSend = MutableStateFlow(false)

    private val threadUiState = MutableStateFlow<ThreadUI?>(null)

    @JvmField
    val threadUi = threadUiState.asLiveData()

    @JvmField
    val threadModeState = MutableLiveData(ThreadMode.NewThread)

    @JvmField
    val threadMode: LiveData<ThreadMode> = threadModeState

    @JvmField
    val isNotExistingThread = threadMode.map { threadMode ->
        threadMode != ThreadMode.ExistingThread
    }

    val searchQueryState = MutableLiveData("")

    @JvmField
    val searchQuery: LiveData<String> = searchQueryState

    @JvmField
    val navigateUpEvent = MutableLiveData<Any?>()

    val navigateUpEventLive: LiveData<Any?> = navigateUpEvent

    val showErrorState = MutableLiveData<Event<Boolean>>()

    val showError: LiveData<Event<Boolean>> = showErrorState

    @JvmField
    val resendMessageState = MutableLiveData<Event<MessageUI>>()

    val resendMessageEvent: LiveData<Event<MessageUI>> = resendMessageState

    /**
     * Each new thread value builds a fresh listing for its id; a null thread is passed on as an
     * empty id.
     */
    private val data = threadUi.map { thread ->
        val id = thread?.id.orEmpty()
        dataSource.getMessagesListing(id, viewModelScope)
    }

    val threadErrorState = MutableLiveData<Event<Boolean>>()

    val threadErrorEvent: LiveData<Event<Boolean>> = threadErrorState

    /**
     * switchMap drops the previous listing's paged list, so only the current thread's messages are
     * emitted.
     */
    val pagedMessages = data.switchMap { listing ->
        listing.pagedList
    }

    val sentMessageIdState = MutableLiveData<String>()

    val sentMessageId: LiveData<String> = sentMessageIdState

    @JvmField
    val recipientQuery = MutableLiveData("")

    val membersSource = MutableLiveData<List<RecipientUI>>()

    val membersMediator = MediatorLiveData<List<RecipientUI>>().apply {
        addSource(membersSource) { recipients ->
            val query = recipientQuery.value.orEmpty()
            // Queries of zero or one character show every recipient; longer ones keep names
            // containing the query, ignoring case, so "an" keeps "Ann Lee" and "Dana".
            if (query.length <= 1) {
                postValue(recipients)
            } else {
                val result = recipients.filter {
                    it.fullName.contains(query, ignoreCase = true)
                }
                postValue(result)
            }
        }
        // A typed query filters the recipients again.
        addSource(recipientQuery, ChatSearchObserver(this@MessageThreadViewModel, 1))
    }

    val membersLiveData: LiveData<List<RecipientUI>> = membersMediator

    @JvmField
    val selectedMembersState = MutableStateFlow<List<RecipientUI>>(emptyList())

    val selectedMembers: StateFlow<List<RecipientUI>> = selectedMembersState

    init {
        // Publishes the thread's participants, leaving out the current user
        viewModelScope.launch {
            messagesThreadRepository.threadFlow
                .collect {
                    // Only successful results replace the member list; other results are ignored
                    // and the last list stays, while each new list runs through the mediator's
                    // filter.
                    when (it) {
                        is Resource.ApiResultSuccess -> {
                            membersSource.value =
                                it.data.participants.filter { it.id != currentUser.id }
                                    .map { user -> mapper.toParticipantUI(user) }
                        }

                        else -> {}
                    }
                }
        }
    }

    /**
     * Stops the socket of whichever thread is current when the view model goes away.
     */
    override fun onCleared() = stopThreadSocket()

    /** The id of the selected thread, once one is; its members can be listed then. */
    val pendingThreadId = MutableLiveData<String>()

    fun postEvent(directions: NavDirections) = navigate(directions)

    /**
     * Adds a recipient to the thread being written, then looks for the thread the chosen people
     * already share (FindChatThreadSuspend) while the message is composed.
     */
    fun selectRecipient(recipient: RecipientUI) {
        // A recipient already chosen is skipped, so a second tap neither duplicates the entry nor
        // starts another lookup.
        if (recipient in selectedMembersState.value) return
        recipient.selected.set(true)
        selectedMembersState.value = selectedMembersState.value + recipient
        // The lookup gets the ids of every recipient chosen so far, in pick order; choosing A then
        // B sends [A, B].
        val ids = selectedMembersState.value.map { it.id }
        viewModelScope.launch { FindChatThreadSuspend(this, this@MessageThreadViewModel, ids).invokeSuspend() }
        setCreatingThread()
    }

    fun setCreatingThread() {
        threadModeState.value = ThreadMode.CreatingThread
    }

    fun deleteMessage(message: MessageUI) {
        viewModelScope.launch {
            // Runs in viewModelScope, so a delete still pending when the view model is cleared is
            // cancelled.
            messagesThreadRepository.deleteMessage(message.id)
        }
    }

    fun resendMessage(message: MessageUI) {
        viewModelScope.launch {
            // The copy keeps the original id and other fields, changing only status, before it is
            // mapped and stored again.
            val newMessage = message.copy(
                status = 1
            )
            val chatMessage = mapper.toChatMessage(newMessage)
            messagesThreadRepository.insertMessage(chatMessage)
            // Set only after insertMessage returns, and with the original id, which the copy
            // shares.
            sentMessageIdState.value = message.id
        }
    }

    fun selectThread(ui: ThreadUI) {
        // Reads the old thread's id, so it must come before threadUiState is replaced.
        messagesThreadRepository.stopSocket(threadUi.value?.id.orEmpty())
        // A thread found or made on the server lists the user too; the screen names the others.
        threadUiState.value = ui.copy(participants = ui.participants.filter { it.id != currentUser.id })
        // pendingThreadId and the socket both use the id from ui as given; the socket listens for
        // the current user.
        pendingThreadId.value = ui.id
        messagesThreadRepository.listenToChatThreadChannel(ui.id, currentUser.id)
    }

    fun stopThreadSocket() {
        messagesThreadRepository.stopSocket(threadUi.value?.id.orEmpty())
    }

    enum class ThreadMode { NewThread, CreatingThread, ExistingThread, SearchingRecipients }
}
