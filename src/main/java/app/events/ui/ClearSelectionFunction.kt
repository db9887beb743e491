/*
 * Passes a null id to the view model's selectEvent, which clears the selected calendar.
 */
package app.events.ui

import com.branelor.media.events.ui.EventsFragment

class ClearSelectionFunction(private val fragment: EventsFragment) : Function0<Unit> {

    override fun invoke() = fragment.eventsViewModel.selectEvent(null)

}
