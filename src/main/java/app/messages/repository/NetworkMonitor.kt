package app.messages.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.state.StateCallbacks
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the device has a network connection, kept current by the system's callbacks. It is the
 * app's web socket state monitor: the application resets it at start and dismisses it when the
 * main screen is gone.
 */
class NetworkMonitor(context: Context) : StateCallbacks {
    /**
     * This fails at construction if the system gives no ConnectivityManager.
     */
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
    private val online = MutableStateFlow(connectivityManager.activeNetwork != null)
    val isOnline: StateFlow<Boolean> = online
    private var registered = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            online.value = true
        }

        override fun onLost(network: Network) {
            online.value = false
        }
    }

    init {
        reset()
    }

    override fun observeEnabled(): StateFlow<Boolean> = isOnline

    /** Follows the system's callbacks again, from the state the device is in now. */
    @Synchronized
    override fun reset() {
        // Read again here because no gains or losses are seen while the callback is unregistered.
        online.value = connectivityManager.activeNetwork != null
        // The flag keeps a second reset from registering the same callback again, which the system
        // does not allow.
        if (!registered) connectivityManager.registerDefaultNetworkCallback(callback)
        registered = true
    }

    @Synchronized
    override fun dismiss() {
        // Unregistering a callback that is not registered throws, so a second dismiss does
        // nothing.
        if (registered) connectivityManager.unregisterNetworkCallback(callback)
        registered = false
    }
}
