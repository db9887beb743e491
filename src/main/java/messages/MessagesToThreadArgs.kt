/*
 * Navigation directions from the messages list to a thread screen, carrying the ThreadUI under the
 * "thread" argument key for the action id below.
 */
package messages

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.duquoinil.R
import com.branelor.rooms.message_thread.ui.models.ThreadUI
import java.io.Serializable

data class MessagesToThreadArgs(
    val thread: ThreadUI
) : NavDirections {
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a ThreadUI implementing both interfaces is stored as
        // Parcelable. A class implementing neither makes getArguments throw
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(ThreadUI::class.java)) {
            result.putParcelable("thread", this.thread as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ThreadUI::class.java)) {
            result.putSerializable("thread", this.thread as Serializable)
        } else {
            throw UnsupportedOperationException(ThreadUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    override fun getActionId() = R.id.action_messagesFragment_to_messagesThreadFragment

    override fun toString(): String =
        "ActionMessagesFragmentToMessagesThreadFragment(thread=" + thread + ")"
}
