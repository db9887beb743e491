/*
 * Suspends for 3000 ms, then hides the sent row's timestamp. If the coroutine is cancelled during
 * the wait, the view stays as it is.
 */
package app.messaging.adapters

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SentTimestampHider(private val holder: MessageThreadAdapter.SentMessageViewHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000)
        holder.binding.timestamp.visibility = View.GONE
    }
}
