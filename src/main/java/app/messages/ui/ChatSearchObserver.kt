/*
 * Narrows the thread's member list to a search query through the view model's members mediator. An
 * index-0 instance only rewires the recipientQuery source to a fresh index-1 observer, and that
 * index-1 instance then receives each query and publishes the filtered list.
 */
package app.messages.ui

import androidx.lifecycle.Observer
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel
import java.util.Locale

class ChatSearchObserver(
    private val viewModel: MessageThreadViewModel,
    private val index: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                // The source may already be wired (the view model does it), with another observer.
                viewModel.membersMediator.removeSource(viewModel.recipientQuery)
                viewModel.membersMediator.addSource(
                    viewModel.recipientQuery,
                    ChatSearchObserver(viewModel, 1)
                )
            }

            else -> {
                value as String
                // The query is lowercased with the default locale and trimmed, so " Ann " becomes
                // "ann"; at three characters only members whose lowercased full name contains it
                // remain, while "an" publishes the whole source list.
                viewModel.membersMediator.setValue(
                    value.lowercase(Locale.getDefault()).trim().let { query ->
                        if (query.length >= 3) viewModel.membersSource.value?.filter { recipient ->
                            recipient.fullName.lowercase(
                                Locale.getDefault()
                            ).contains(query)
                        }?.toList().orEmpty()
                        else viewModel.membersSource.value
                    }
                )
            }

        }
    }
}
