package app.main.activity

import android.view.View
import com.branelor.app.main.activity.MainActivity

/**
 * Runs once the main screen's overlay is laid out; [kind] 0 shows it (the dimmed cover and its
 * text) while the app loads. A view not yet attached runs it only at the window's first layout,
 * which can come after the load has ended and the cover was hidden: then it stays hidden.
 */
class MainActivityRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        // Every kind takes the else branch. The overlay shows only if loading is still true when
        // this runs.
        when (kind) {
            else -> if (activity.viewModel.loadingState.value) {
                activity.binding.overlayBackground.visibility = View.VISIBLE
                activity.binding.overlayView.visibility = View.VISIBLE
            }
        }
    }
}
