package forms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.base3.BaseViewModel
import app.forms.search.FormSearchSourceFactory
import com.branelor.media.forms_v2.provider.domain.models.FormV2
import javax.inject.Inject

/**
 * The section's forms, 20 a page, found by the search text.
 */
class FormsV2ViewModel @Inject constructor(private val formsSourceFactory: FormSearchSourceFactory) : BaseViewModel() {

    /**
     * Starts empty; refresh reads a null value as empty.
     */
    val query = MutableLiveData("")

    val forms: LiveData<PagedList<FormV2>> = LivePagedListBuilder(
        formsSourceFactory,
        PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(false).build()
    ).build()

    /**
     * Loads the list again from its first page, for the current search text.
     */
    fun refresh() {
        // Set before invalidating, so the source built next searches with the new text.
        formsSourceFactory.search = query.value.orEmpty()
        formsSourceFactory.invalidateCurrent()
    }

    override fun onCleared() {
        // Stops the factory's running loads once the view model is cleared.
        formsSourceFactory.cancelJobs()
    }
}
