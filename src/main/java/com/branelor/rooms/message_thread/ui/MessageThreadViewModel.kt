package com.branelor.rooms.message_thread.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.api.provider.Resource
import app.base3.BaseViewModel
import app.base3.Event
import classes.ClassRepository
import com.branelor.rooms.message_thread.ui.models.ThreadUI
import app.rooms.paging.ThreadCallbackFactory
import app.messages.ui.ThreadMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.messages.model.MessageUI
import app.messages.model.RecipientUI
import rooms.RoomsInfoRepository
import app.messages.thread.MessagesThreadRepository
import user.CurrentUser

class MessageThreadViewModel(
    roomsInfoRepository: RoomsInfoRepository,
    private val messagesThreadRepository: MessagesThreadRepository,
    private val classRepository: ClassRepository,
    private val mapper: ThreadMapper,
    private val dataSource: ThreadCallbackFactory
) : BaseViewModel() {
    val currentUser: CurrentUser = roomsInfoRepository.currentUser.value

    val loadingState = MutableStateFlow(false)

    private val threadUiState = MutableStateFlow<ThreadUI?>(null)

    val threadUi = threadUiState.asLiveData()

    private val threadModeState = MutableLiveData(ThreadMode.NewThread)

    val threadMode: LiveData<ThreadMode> = threadModeState

    val isNotExistingThread = Transformations.map(threadMode) { threadMode ->
        threadMode != ThreadMode.ExistingThread
    }

    private val searchQueryState = MutableLiveData("")

    val searchQuery: LiveData<String> = searchQueryState

    private val refreshEvent = MutableLiveData<Any?>()

    val refreshEventLive: LiveData<Any?> = refreshEvent

    private val showErrorState = MutableLiveData<Event<Boolean>>()

    val showError: LiveData<Event<Boolean>> = showErrorState

    private val resendMessageState = MutableLiveData<Event<MessageUI>>()

    val resendMessageEvent: LiveData<Event<MessageUI>> = resendMessageState

    /**
     * A null thread maps to an empty id, so a listing is still built before any thread is
     * selected.
     */
    private val data = Transformations.map(threadUi) { thread ->
        val id = thread?.id.orEmpty()
        dataSource.getMessagesListing(id, viewModelScope)
    }

    private val loadingEventState = MutableLiveData<Event<Boolean>>()

    val loadingEvent: LiveData<Event<Boolean>> = loadingEventState

    /**
     * Switches to each new listing's paged list, dropping the previous thread's list whenever the
     * thread changes.
     */
    val pagedMessages = Transformations.switchMap(data) { listing ->
        listing.pagedList
    }

    private val sentMessageIdState = MutableLiveData<String>()

    val sentMessageId: LiveData<String> = sentMessageIdState

    private val recipientQuery = MutableLiveData("")

    private val membersSource = MutableLiveData<List<RecipientUI>>()

    private val membersMediator = MediatorLiveData<List<RecipientUI>>().apply {
        // Only membersSource is a source, so changing recipientQuery alone does not refilter until
        // new recipients arrive.
        addSource(membersSource) { recipients ->
            val query = recipientQuery.value.orEmpty()
            // Queries of zero or one character show every recipient; longer ones filter by full
            // name, ignoring case.
            if (query.length <= 1) {
                postValue(recipients)
            } else {
                val result = recipients.filter {
                    it.fullName.contains(query, ignoreCase = true)
                }
                postValue(result)
            }
        }
    }

    val membersLiveData: LiveData<List<RecipientUI>> = membersMediator

    val selectedMembersState = MutableStateFlow<List<RecipientUI>>(emptyList())

    val selectedMembers: StateFlow<List<RecipientUI>> = selectedMembersState

    init {
        // Publishes the thread's participants, leaving out the current user
        viewModelScope.launch {
            messagesThreadRepository.threadFlow
                .collect {
                    when (it) {
                        is Resource.ApiResultSuccess -> {
                            // Non-success results are ignored, so the last successful member list
                            // stays in place.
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
     * Closes the current thread's socket when the view model is destroyed.
     */
    override fun onCleared() = refreshCurrentThread()

    fun setCreatingThread() {
        threadModeState.value = ThreadMode.CreatingThread
    }

    fun deleteMessage(message: MessageUI) {
        viewModelScope.launch {
            messagesThreadRepository.deleteMessage(message.id)
        }
    }

    fun resendMessage(message: MessageUI) {
        viewModelScope.launch {
            // The copy is resent with status 1 and the original id is published as the sent
            // message id.
            val newMessage = message.copy(
                status = 1
            )
            val chatMessage = mapper.toChatMessage(newMessage)
            messagesThreadRepository.insertMessage(chatMessage)
            sentMessageIdState.value = message.id
        }
    }

    fun selectThread(ui: ThreadUI) {
        // The previous thread's socket is stopped before the state changes, because after the
        // assignment threadUi no longer points to the old id. With no previous thread the id is
        // empty.
        messagesThreadRepository.stopSocket(threadUi.value?.id.orEmpty())
        threadUiState.value = ui
        // The new thread's channel is opened for the current user only after the state points to
        // the new thread.
        messagesThreadRepository.listenToChatThreadChannel(ui.id, currentUser.id)
    }

    fun refreshCurrentThread() {
        messagesThreadRepository.stopSocket(threadUi.value?.id.orEmpty())
    }

    enum class ThreadMode { NewThread, CreatingThread, ExistingThread, SearchingRecipients }
}
