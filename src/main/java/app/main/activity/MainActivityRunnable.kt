package app.main.activity

import android.view.View
import com.branelor.app.main.activity.MainActivity

/**
 * Runs once the main screen's overlay is laid out; [kind] 0 shows it (the dimmed cover and its
 * text) while the app loads.
 */
class MainActivityRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                activity.binding.overlayBackground.visibility = View.VISIBLE
                activity.binding.overlayView.visibility = View.VISIBLE
            }
        }
    }
}
