/*
 * Contract for a component that exposes an enabled-state flow plus dismiss and reset actions.
 */
package app.state

import kotlinx.coroutines.flow.StateFlow

interface StateCallbacks {
    fun observeEnabled(): StateFlow<Boolean>
    fun dismiss()
    fun reset()
}
