package app.messaging.adapters

import android.view.View
import coroutines.Scope
import timing.delay

class ReceivedTimestampHider(private val holder: MessageThreadAdapter.ReceivedMessageViewHolder) {
    /**
     * Waits 3000 ms and then hides the timestamp; the scope argument is not used.
     */
    suspend operator fun invoke(scope: Scope) {
        delay(3000)
        holder.binding.timestamp.visibility = View.GONE
    }
}
