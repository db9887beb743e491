package app.messages.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base3.BaseViewModel
import app.messages.model.RecipientUI
import app.messages.thread.MessagesThreadRepository
import repository.RoomsInfoRepository

class MessagesThreadMembersViewModel(
    roomsInfoRepository: RoomsInfoRepository,
    val messagesThreadRepository: MessagesThreadRepository,
    val mapper: ParticipantMapper
) : BaseViewModel() {
    /**
     * This is read once at construction. Later changes to roomsInfo are not seen here.
     */
    val roomsInfo = roomsInfoRepository.roomsInfo.value
    val participants = MutableLiveData<List<RecipientUI>>(emptyList())
    /**
     * Exposes the list read-only, and it starts empty. Only SetThreadIdSuspend writes to
     * participants.
     */
    val participantList: LiveData<List<RecipientUI>> = participants

}
