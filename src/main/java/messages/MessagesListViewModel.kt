/*
 * Backs the chat list screen. On creation it starts listening for incoming messages and loads
 * messages if the device is online. It exposes the repository's messages as a paged list of
 * ChatItem, with a paging state holder acting as the boundary callback and supplying refresh and
 * resource state. A tapped chat becomes navigation to its thread. When cleared, it releases the
 * repository's socket provider.
 */
package messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Config
import androidx.paging.PagedList
import androidx.paging.toLiveData
import app.base3.BaseViewModel
import app.classes.model.ClassModel
import app.classes.repository.ClassesRepository
import app.messages.model.ParticipantUI
import app.messages.paging.PagingStateHolder
import app.messages.repository.MessagesListRepository
import app.messages.ui.models.ChatItem
import app.messages.ui.models.ParticipantFormatter
import com.branelor.rooms.message_thread.ui.models.ThreadUI
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import javax.inject.Inject

class MessagesListViewModel @Inject constructor(
    private val repository: MessagesListRepository,
    val mapper: ParticipantFormatter,
    classesRepository: ClassesRepository
) : BaseViewModel() {

    /**
     * Declared before pagedList because property initializers run in order, and pagedList passes
     * this holder as its boundary callback.
     */
    private val pagingState = PagingStateHolder(repository, viewModelScope)

    @JvmField
    val classes: LiveData<ClassModel> =
        classesRepository.selectedClass.asStateFlow()
            .filter { it.className.isNotEmpty() }
            .asLiveData()

    init {
        repository.listenToIncomingMessagesFromService(viewModelScope)
        // The online state is read once here; coming online later does not run this load from the
        // view model.
        if (repository.networkMonitor.isOnline.value)
            repository.loadMessages(viewModelScope)
    }

    @JvmField
    val pagedList: LiveData<PagedList<ChatItem>> = repository.getMessages()
        .map { mapper.toChatItem(it) }
        .toLiveData(
            Config(
                pageSize = 20,
                prefetchDistance = 20,
                enablePlaceholders = true,
                initialLoadSizeHint = 60,
                maxSize = Int.MAX_VALUE
            ),
            boundaryCallback = pagingState
        )

    @JvmField
    val refreshState = pagingState.refreshState
    @JvmField
    val resourceState = pagingState.resourceState

    override fun onCleared() {
        repository.socketProvider.release()
    }

    fun openThread(item: ChatItem) {
        // Pairs each participant name with the id at the same position; ids may be absent
        val participants = ArrayList<ParticipantUI>()
        item.participants.forEachIndexed { index, name ->
            val id = item.participantIds.takeIf { it.isNotEmpty() }?.get(index) ?: ""
            participants.add(ParticipantUI(id, name))
        }

        navigate(
            MessagesToThreadArgs(
                thread = ThreadUI(item.id, participants)
            )
        )
    }
}
