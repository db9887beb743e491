package app.clicks

import com.branelor.app.documents.ui.DocumentsFragment
import kotlinx.coroutines.delay

// Waits briefly, then selects the last tab when there is more than one tab
suspend fun DocumentsFragment.selectLastTab() {
    // The short pause gives the tab layout time to populate before its count is read.
    delay(20)
    // Only when at least two tabs exist; a single tab is left alone.
    if (binding.tbLayout.tabCount - 1 > 0) {
        binding.tbLayout.getTabAt(binding.tbLayout.tabCount - 1)?.let { tab ->
            if (!tab.isSelected) {
                tab.select()
            }
        }
    }
}
