/*
 * Forwards an id to selectEvent; an id missing from eventList clears the selection.
 */
package app.events.ui

import com.branelor.media.events.ui.EventsFragment

class SelectEventFunction(private val fragment: EventsFragment) : Function1<Long, Unit> {

    override fun invoke(id: Long) = fragment.eventsViewModel.selectEvent(id)

}
