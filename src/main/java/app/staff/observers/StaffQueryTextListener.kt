package app.staff.observers

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import com.branelor.media.staff.ui.StaffFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Searches the staff list as the text is typed, once typing pauses for half a second; submitting
 * searches at once.
 */
class StaffQueryTextListener(private val fragment: StaffFragment) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        // A pending typed search would otherwise run after this one and replace it.
        fragment.queryHelper?.cancel()
        search(query.orEmpty())
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        val text = newText.orEmpty()
        // Text equal to the last search starts no new one.
        if (text == fragment.searchQuery) return true
        fragment.queryHelper?.cancel()
        // Runs in the view's lifecycle, so a pending search ends with the view.
        fragment.queryHelper = fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Each keystroke cancels the previous wait, so only a 500 ms pause searches.
            delay(500)
            search(text)
        }
        return true
    }

    private fun search(text: String) {
        fragment.searchQuery = text
        fragment.viewModel.search(text)
    }
}
