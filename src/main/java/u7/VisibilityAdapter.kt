package u7

import android.view.View

/**
 * The forms screen's visibility adapter: a view is gone while hidden.
 */
object VisibilityAdapter {
    @JvmStatic
    fun setHidden(view: View, hidden: Boolean) {
        // GONE rather than INVISIBLE: a hidden view also gives up its layout space.
        view.visibility = if (hidden) View.GONE else View.VISIBLE
    }
}
