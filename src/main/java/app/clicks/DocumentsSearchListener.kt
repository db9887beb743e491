package app.clicks

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.documents.search.DocumentsSearch
import app.mapping.SearchResultMapper
import com.branelor.app.documents.ui.DocumentsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DocumentsSearchListener(
    val fragment: DocumentsFragment,
) : SearchView.OnQueryTextListener {
    /**
     * Submitting clears and collapses the search box; the search itself is driven by text changes,
     * not submit.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        fragment.searchView.apply {
            clearFocus()
            setQuery("", false)
        }
        fragment.searchItem.collapseActionView()
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Any pending debounced search is cancelled first so only the latest text is searched.
        fragment.textChangeCountDownJob?.let {
            if (it.isActive) {
                it.cancel(null)
            }
        }

        // A search starts only from three characters on
        newText?.takeIf { it.length >= 3 }
            ?.let { query ->
                fragment.textChangeCountDownJob = CoroutineScope(Dispatchers.Main).launch {
                    // Waits for typing to pause before searching
                    delay(800)

                    // Runs only after 800 ms with no newer keystroke; shorter queries cancel the
                    // old job and start none.
                    val viewModel = fragment.viewModel
                    viewModel.isLoading.postValue(false)

                    // Each search replaces the one before as a source of documents, so an older
                    // query's late results can't cover these; results are mapped before reaching
                    // the observer.
                    viewModel.searchSource?.let { viewModel.selectedItem.removeSource(it) }
                    viewModel.selectedItem.addSource(
                        DocumentsSearch(viewModel.documentsRepository, query).flow.asLiveData()
                            .map(SearchResultMapper).also { viewModel.searchSource = it },
                        DocumentsViewModelObserver(viewModel, 1)
                    )
                }
            }


        // Returning false leaves default handling of text changes to the SearchView.
        return false
    }

}
