package app.state

import observable.ObservableValue

/**
 * Enabled state is exposed as an observable Boolean for callers to watch.
 */
interface StateCallbacks {
    fun observeEnabled(): ObservableValue<Boolean>
    fun dismiss()
    fun reset()
}
