/*
 * Turns the pages resource flow into LiveData for the fragment: the list of pages, the server's
 * error message, and the page of the chosen tab. setTab records a position, and pageTab looks that
 * position up in the current list.
 */
package pages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.api.provider.Resource
import app.base3.BaseViewModel
import app.pages.model.Page
import javax.inject.Inject

/**
 * The section's web pages, one tab each; the chosen tab's page is shown.
 */
class PagesViewModel @Inject constructor(pagesSource: PagesFetchResource) : BaseViewModel() {

    private val pages: LiveData<Resource<List<Page>>> = pagesSource.flow.asLiveData()

    /**
     * A loading or error resource with no data gives an empty list.
     */
    val pagesList: LiveData<List<Page>> = pages.map { it.data.orEmpty() }

    // The server's message when the pages could not be loaded
    val navigationError: LiveData<String> = MediatorLiveData<String>().apply {
        // Non-error resources, and errors with a blank or missing message, leave the last message
        // in place.
        addSource(pages) { resource ->
            if (resource is Resource.ApiResultError) resource.message?.takeIf { it.isNotBlank() }?.let { value = it }
        }
    }

    private val selectedTab = MutableLiveData<Int>()

    val pageTab: LiveData<Page> = MediatorLiveData<Page>().apply {
        // Runs only when the tab changes, not when the list does. A tab chosen before the pages
        // arrive, or past the end of the list, sets nothing.
        addSource(selectedTab) { position -> pagesList.value?.getOrNull(position)?.let { value = it } }
    }

    fun setTab(position: Int) {
        selectedTab.value = position
    }
}
