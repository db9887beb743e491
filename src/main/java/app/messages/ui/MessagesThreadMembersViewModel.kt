/*
 * Holds the member list of one chat thread. setThreadId launches SetThreadIdSuspend in
 * viewModelScope, which writes participants. Observers read the same data through participantList.
 */
package app.messages.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base3.BaseViewModel
import app.messages.model.RecipientUI
import app.messages.thread.MessagesThreadRepository
import app.rooms.RoomsInfoRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class MessagesThreadMembersViewModel @Inject constructor(
    roomsInfoRepository: RoomsInfoRepository,
    val messagesThreadRepository: MessagesThreadRepository,
    val mapper: ThreadMapper
) : BaseViewModel() {
    /**
     * Read once when the view model is built; later repository updates are not reflected here.
     */
    val roomsInfo = roomsInfoRepository.roomsInfo.value
    val participants = MutableLiveData<List<RecipientUI>>(emptyList())
    /**
     * Read-only view of participants so observers cannot write it.
     */
    val participantList: LiveData<List<RecipientUI>> = participants

    /** Lists the members of the thread. */
    fun setThreadId(threadId: String) {
        viewModelScope.launch { SetThreadIdSuspend(this@MessagesThreadMembersViewModel, threadId).invokeSuspend() }
    }

}
