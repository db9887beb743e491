package app.staff.observers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base3.dpToPx

/**
 * Keeps a gap under every member of the staff list.
 */
class StaffItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item, the last included, gets a 1dp gap below it.
        outRect.bottom = 1.dpToPx()
    }
}
