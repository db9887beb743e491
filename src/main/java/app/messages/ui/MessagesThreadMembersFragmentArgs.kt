/*
 * Rebuilds navigation arguments from a Bundle: fromBundle needs a non-null "threadId" string. It
 * throws IllegalArgumentException when the key is absent or holds null.
 */
package app.messages.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class MessagesThreadMembersFragmentArgs(
    val threadId: String,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessagesThreadMembersFragmentArgs {
            // The class loader is set before reading so bundled values resolve with this app's
            // classes.
            bundle.setClassLoader(MessagesThreadMembersFragmentArgs::class.java.classLoader)
            val __threadId: String?
            if (bundle.containsKey("threadId")) {
                __threadId = bundle.getString("threadId")
                if (__threadId != null) {
                    return MessagesThreadMembersFragmentArgs(__threadId)
                }
                throw IllegalArgumentException("Argument \"threadId\" is marked as non-null but was passed a null value.")
            }
            throw IllegalArgumentException("Required argument \"threadId\" is missing and does not have an android:defaultValue")
        }
    }
}
