package logging

import android.util.Log

/** Debug log of the app's background work. */
object Logger {
    private const val TAG = "Branelor"

    fun d(message: String?) {
        // Null is logged as an empty line under the app's tag.
        Log.d(TAG, message.orEmpty())
    }
}
