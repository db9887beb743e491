package app.messaging.adapters

import android.view.View
import coroutines.Scope
import timing.delay

class SentTimestampHider(private val holder: MessageThreadAdapter.SentMessageViewHolder) {
    /**
     * Same 3000 ms hide as for received messages; the holder may be rebound by then.
     */
    suspend operator fun invoke(scope: Scope) {
        delay(3000)
        holder.binding.timestamp.visibility = View.GONE
    }
}
