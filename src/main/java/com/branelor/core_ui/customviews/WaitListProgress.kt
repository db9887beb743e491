/*
 * Shows a shimmering placeholder list. It inflates a layout holding a shimmer container and a
 * RecyclerView and fills the list with a ProgressListAdapter built from an item layout and a row
 * count. Attribute index 0 gives the item layout, defaulting to a platform list item, and index 1
 * gives the count, defaulting to 5. The shimmer runs only while the view is set VISIBLE.
 */
package com.branelor.core_ui.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.branelor.duquoinil.R
import com.facebook.shimmer.ShimmerFrameLayout
import viewhelpers.ProgressListAdapter

class WaitListProgress @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null): ConstraintLayout(context, attributeSet, 0) {
    private var shimmerContainer: ShimmerFrameLayout? = null
    /**
     * Read once in init; setAdapterView reuses it, so a new layout keeps the same row count.
     */
    private var itemCount: Int = 5

    init {
        inflate(context, R.layout.progres_indicator_list, this)
        context.obtainStyledAttributes(attributeSet, R.styleable.waitListProgress).run {
            try {
                shimmerContainer = findViewById(R.id.shimmer_view_container)
                itemCount = getInt(1, 5)
                with(itemCount){
                    val view = findViewById<RecyclerView>(R.id.progress_element_list)
                    view?.let{
                        it.adapter =

                                ProgressListAdapter(getResourceId(0, android.R.layout.simple_expandable_list_item_2), itemCount)
                        // With layout suppressed, the list does not relayout or scroll after its
                        // placeholder rows are set.
                        it.suppressLayout(true)
                    }
                }
            } finally {
                recycle()
            }
        }
    }

    /**
     * Replaces the adapter with one built from the given item layout, leaving the list suppressed.
     */
    fun setAdapterView(@LayoutRes layout: Int){
        with(itemCount){
            val view = findViewById<RecyclerView>(R.id.progress_element_list)
            view?.let{
                it.adapter =    ProgressListAdapter(layout, itemCount)
                it.suppressLayout(true)
            }
        }
    }

    /**
     * Starts the shimmer on VISIBLE and stops it on any other value; the safe calls skip this
     * while the container is null.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == VISIBLE) {
            shimmerContainer?.let {
                it.startShimmer()
            }
        } else shimmerContainer?.stopShimmer()
        super.setVisibility(visibility)
    }


}
