/*
 * Suspends for 3000 ms, then hides the received row's relative time. Its function type matches a
 * coroutine builder's block.
 */
package app.messaging.adapters

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ReceivedTimestampHider(private val holder: MessageThreadAdapter.ReceivedMessageViewHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000)
        holder.binding.timeAgo.visibility = View.GONE
    }
}
