/*
 * Restyles a FontTabLayout's tab text as the selection moves. The newly selected tab gets the
 * selected appearance and the tab just left gets the unselected one. Reselecting a tab changes
 * nothing.
 */
package viewhelpers

import com.branelor.core_ui.customviews.FontTabLayout
import com.google.android.material.tabs.TabLayout

/**
 * Gives the selected tab the selected text appearance and the tab left the unselected one.
 */
internal class FontTabSelectedListener(private val tabLayout: FontTabLayout) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) = style(tab, tabLayout.selectedTextAppearance)

    override fun onTabUnselected(tab: TabLayout.Tab) = style(tab, tabLayout.unselectedTextAppearance)

    override fun onTabReselected(tab: TabLayout.Tab) = Unit

    /**
     * setTextAppearance can also replace the text color, so the layout's tab colors are applied
     * again after it. A position with no text view is skipped.
     */
    private fun style(tab: TabLayout.Tab, textAppearance: Int) {
        tabLayout.getTabTextView(tab.position)?.apply {
            setTextAppearance(textAppearance)
            setTextColor(tabLayout.tabTextColors)
        }
    }
}
