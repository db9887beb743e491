package app.main.activity

import androidx.core.content.edit
import com.branelor.app.main.activity.MainActivity

/**
 * The welcome dialog's "got it": it is not shown again.
 */
class WelcomeDialogListener(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // The KTX edit applies by default, so the write happens asynchronously.
        activity.viewModel.sharedPreferencesManager.sharedPreferences.edit { putBoolean("welcome_back_seen", true) }
    }
}
