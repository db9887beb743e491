package listeners

import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import app.messaging.adapters.MessageThreadAdapter
import app.messaging.adapters.ReceivedTimestampHider
import kotlinx.coroutines.launch

/**
 * A tap on a received message shows when it was sent; ReceivedTimestampHider hides it again 3 s
 * later. A tap while it shows does nothing.
 */
class MessageHolderClickListener(
    private val adapter: MessageThreadAdapter,
    private val holder: MessageThreadAdapter.ReceivedMessageViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        val timestamp = holder.binding.timeAgo
        // A visible timestamp is left alone, so repeated taps start no second hide.
        if (timestamp.visibility == View.VISIBLE) return
        // Started before the change so that the row's resize animates.
        TransitionManager.beginDelayedTransition(holder.binding.root as ViewGroup, ChangeBounds())
        timestamp.visibility = View.VISIBLE
        holder.binding.executePendingBindings()
        // Runs in the view model's scope, so it is cancelled when the view model is cleared.
        adapter.viewModel.viewModelScope.launch { ReceivedTimestampHider(holder)(this) }
    }
}
