package app.base3

import androidx.navigation.NavDirections

/**
 * This is sealed, so a when on an event can cover every case, and To is currently the only one.
 */
sealed class NavigationEvent {
    data class To(val directions: NavDirections) : NavigationEvent()
}
