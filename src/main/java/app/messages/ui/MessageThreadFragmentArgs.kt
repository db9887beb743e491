/*
 * Holds the optional thread passed to the message thread screen and rebuilds it from a Bundle. A
 * missing "thread" key or a stored null both yield a null thread, and equality and hashing follow
 * the thread alone.
 */
package app.messages.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.rooms.message_thread.ui.models.ThreadUI
import java.io.Serializable

class MessageThreadFragmentArgs(
    val thread: ThreadUI? = null,
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageThreadFragmentArgs) return false
        if (thread != other.thread) return false

        return true
    }

    override fun hashCode(): Int {
        return thread?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MessageThreadFragmentArgs(thread=$thread)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageThreadFragmentArgs {
            val bundle = bundle.apply {
                // Setting the class loader lets the Bundle unmarshal the stored ThreadUI with this
                // app's classes.
                classLoader = MessageThreadFragmentArgs::class.java.classLoader
            }
            return MessageThreadFragmentArgs(
                thread = if (bundle.containsKey("thread")) {
                    // This check runs only when the key is present: a ThreadUI that is neither
                    // Parcelable nor Serializable makes the read fail with
                    // UnsupportedOperationException.
                    if (!Parcelable::class.java.isAssignableFrom(ThreadUI::class.java) &&
                        !Serializable::class.java.isAssignableFrom(ThreadUI::class.java)
                    ) {
                        throw UnsupportedOperationException(
                            "${ThreadUI::class.java.name} must implement Parcelable " +
                                    "or Serializable or must be an Enum."
                        )
                    }
                    bundle.get("thread") as ThreadUI?
                } else {
                    null
                }
            )
        }
    }
}
