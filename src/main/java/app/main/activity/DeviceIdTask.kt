package app.main.activity

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Registers this device (its Android id) with the school's server, in the view model's scope.
 */
class DeviceIdTask(private val viewModel: MainActivityViewModel, private val deviceId: String) : Runnable {
    override fun run() {
        // Runs in viewModelScope, so the registration is cancelled if the view model is cleared
        // first.
        viewModel.viewModelScope.launch { viewModel.schoolAppRepository.registerDevice(deviceId) }
    }
}
