/*
 * View model that data binding can observe. It keeps the property-change callbacks that the
 * binding adds and removes in a registry.
 */
package app.base3

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

@Suppress("LeakingThis")
abstract class ObservableViewModel : BaseViewModel(), Observable {

    /**
     * Created lazily, so a view model that nothing observes never allocates a registry.
     */
    private val callbacks: PropertyChangeRegistry by lazy { PropertyChangeRegistry() }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callbacks.remove(callback)
    }
}
