/*
 * Grid layout manager, built from XML attributes, that widens the first item when the item count
 * is odd.
 */
package com.branelor.media.staff.ui.details

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

class ButtonsLayoutManager(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) :
    GridLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With 3 items, item 0 spans 2 and items 1 and 2 span 1 each. With 4 items, every
                // item spans 1.
                return if (itemCount % 2 == 0 || position != 0) 1 else 2
            }
        }
    }
}
