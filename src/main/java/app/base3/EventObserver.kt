/*
 * Passes each event's content to the callback only once; null events and handled events are
 * skipped.
 */
package app.base3

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>?> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()
            ?.let { onEventUnhandledContent(it) }
    }
}
