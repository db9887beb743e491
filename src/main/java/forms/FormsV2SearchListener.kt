/*
 * Debounces search input: each keystroke cancels the pending job and starts a new one tied to the
 * fragment's view lifecycle.
 */
package forms

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import com.branelor.media.forms_v2.ui.FormsV2ListFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The search text reaches the list once typing pauses (800 ms); a submit closes the keyboard.
 */
class FormsV2SearchListener(private val fragment: FormsV2ListFragment) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        fragment.searchView.clearFocus()
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        fragment.searchJob?.cancel()
        fragment.searchJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            delay(800)
            // Only a changed text is written, so pausing on the same query does not notify the
            // query's observers again. A null text counts as empty.
            if (fragment.viewModel.query.value != newText.orEmpty()) fragment.viewModel.query.value = newText.orEmpty()
        }
        return true
    }
}
