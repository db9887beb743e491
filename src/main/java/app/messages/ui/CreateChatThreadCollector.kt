package app.messages.ui

import androidx.lifecycle.viewModelScope
import app.base3.Event
import chat.ChatThread
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.api.provider.Resource

class CreateChatThreadCollector(private val viewModel: MessageThreadViewModel,private val message: String) :
    FlowCollector<Resource<ChatThread>> {
    override suspend fun emit(value: Resource<ChatThread>) {
        if (value is Resource.ApiResultSuccess) {
            val result = value.data as ChatThread

            // The thread now exists and is selected before the message is sent.
            viewModel.createThreadOnSend.emit(false)
            viewModel.selectThread(viewModel.mapper.toThreadUI(result))
            // The send waits 500 ms after the thread is selected. It then runs in viewModelScope,
            // apart from this collector's coroutine.
            delay(500)
            viewModel.viewModelScope.launch {
                SendSocketMessageSuspend(viewModel, message).invokeSuspend()
            }

        }
        // On error only the thread error event fires, and no message is sent.
        if (value is Resource.ApiResultError) {
            val thread = value.data as ChatThread?
            val code = value.code
            viewModel.threadErrorState.value = Event(true)
        }
    }

}
