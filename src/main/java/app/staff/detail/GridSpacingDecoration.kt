/*
 * Sets the gaps around items in a grid of spanCount columns, using 16dp spacing in layout mode 3
 * and 8dp otherwise.
 */
package app.staff.detail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base3.dpToPx

class GridSpacingDecoration(
    private val layoutMode: Int = 3, private val spanCount: Int = 2
) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        val spacing = when (layoutMode) {
            3 -> 16.dpToPx
            else -> 8.dpToPx
        }

        when {
            (parent.adapter?.itemCount == 1 || parent.adapter?.itemCount == 3) && position == 0 -> {
                // do nothing
            }
            (parent.adapter?.itemCount == 1 || parent.adapter?.itemCount == 3) -> {
                // With 1 or 3 items, the first item gets no offsets and the others get an 8dp top
                // gap. With 2 columns and 16dp spacing, item 1 gets right 8dp and item 2 gets left
                // 8dp.
                outRect.left = if (position == 2) spacing / spanCount else 0
                outRect.right = if (position == 2) 0 else spacing - column * spacing / spanCount
                outRect.top = 8.dpToPx

            }
            else -> {
                // Splits the spacing across columns. With 2 columns and 16dp, column 0 gets left 0
                // and right 8, and column 1 gets left 8 and right 0.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount

            }
        }
    }
}
