package app.base3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections

abstract class BaseViewModel : ViewModel() {

    /**
     * Each navigation is wrapped in an Event so it is acted on at most once, even after
     * re-observing.
     */
    private val mutableState = MutableLiveData<Event<NavigationEvent>>()
    val state: LiveData<Event<NavigationEvent>> = mutableState

    fun navigate(direction: NavDirections) =
            mutableState.setValue(Event(NavigationEvent.ToDirections(direction)))

    /**
     * Calendar view models drop their events source here; the others have nothing to refresh.
     */
    open fun refreshEvents() = Unit
}
