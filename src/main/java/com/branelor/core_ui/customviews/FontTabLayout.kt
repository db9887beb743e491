package com.branelor.core_ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.branelor.duquoinil.R
import com.google.android.material.tabs.TabLayout
import viewhelpers.FontTabSelectedListener

internal class FontTabLayout    // Init variables
    (context: Context, attrs: AttributeSet?) : TabLayout(context, attrs, R.attr.tabStyle) {
    val selectedTextAppearance: Int
    val unselectedTextAppearance: Int

    // Running override on a tab's styling
    override fun addTab(tab: Tab, selected: Boolean) {
        super.addTab(tab, selected)
        val textView = getTabTextView(tab.position)
        textView?.apply {
            // Re-applying the appearance would reset the color it carries, so the tab's color list
            // is set again right after to keep selected and unselected colors.
            setTextAppearance(if (selected) selectedTextAppearance else unselectedTextAppearance)
            setTextColor(tabTextColors)
        }
    }

    // Get the textview for the current tab
    fun getTabTextView(index: Int): TextView? {
        // Walks the tab strip child, then the tab view at index, returning its first TextView
        // child; returns null when any level is missing or is not a ViewGroup.
        if (childCount > 0) {
            val child = getChildAt(0)
            if (child is ViewGroup) {
                val tab = child.getChildAt(index)
                if (tab is ViewGroup) {
                    val childCount = tab.childCount
                    if (childCount > 0) {
                        var x = 0
                        while (true) {
                            val newChild = tab.getChildAt(x)
                            if (newChild is TextView) {
                                return newChild
                            }
                            if (++x >= childCount) {
                                break
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    companion object {
        const val DEFAULT_REF = 0
    }

    init {
        val attr = context.theme.obtainStyledAttributes(attrs, R.styleable.fontTabLayout, DEFAULT_REF, DEFAULT_REF)
        // Initialize the fonts from the styles attrs
        selectedTextAppearance = attr.getResourceId(0, R.style.TextAppearance_MaterialComponents_Body2)
        // Index 1 of R.styleable.fontTabLayout; index 0 above is the selected appearance. Each
        // falls back to a body text appearance when the attribute is absent.
        unselectedTextAppearance = attr.getResourceId(1, R.style.TextAppearance_MaterialComponents_Body1)

        // Update the tab styles on setup or tab selection
        val listener = FontTabSelectedListener(this)
        // Only adds the listener when an equal one is not already registered, so construction
        // never leaves duplicate entries.
        addOnTabSelectedListener(listener)
        // Recycled after both ids are read; the TypedArray must not be used past this point.
        attr.recycle()
    }
}
