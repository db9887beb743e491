/*
 * Describes the navigation from the thread screen to its members screen, passing the thread id as
 * a Bundle string under "threadId". Equality and hashing depend only on that id, so directions for
 * the same thread compare equal.
 */
package app.messages.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.branelor.duquoinil.R

class MessageIdEvent(
    val threadId: String,
    ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_messages_thread_fragment_to_messages_thread_members_fragment

    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("threadId", this.threadId)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageIdEvent) return false
        if (threadId != other.threadId) return false

        return true
    }

    override fun hashCode(): Int{
        return threadId.hashCode()
    }

    override fun toString(): String {
        return "ActionMessagesThreadFragmentToMessagesThreadMembersFragment(threadId=$threadId)"
    }
}
