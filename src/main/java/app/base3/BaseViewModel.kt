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
            mutableState.l(Event(NavigationEvent.ToDirections(direction)))
}
