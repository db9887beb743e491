package app.base3

import androidx.navigation.NavDirections

/**
 * This is sealed, so a when on an event can cover every case, and ToDirections is currently the only one.
 */
sealed class NavigationEvent {
    data class ToDirections(val directions: NavDirections) : NavigationEvent()
}
