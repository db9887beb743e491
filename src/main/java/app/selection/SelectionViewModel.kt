/*
 * Keeps the sheet's state: the selected items, the single-selection and min-one flags, and
 * visibleItems, which the dialog observes. toggleItem changes the selected list in place and
 * republishes it.
 */
package app.selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.branelor.core_ui.models.IdName

class SelectionViewModel : ViewModel() {

    val itemsData = MutableLiveData<MutableList<IdName>>(mutableListOf())
    val items: LiveData<MutableList<IdName>> = itemsData

    val singleSelection = MutableLiveData<Boolean>()
    val isSingleSelection: LiveData<Boolean> = singleSelection

    private val hasMinOneSelected: LiveData<Boolean> = MutableLiveData(false)
    val minOneSelected = MutableLiveData<Boolean>()
    val isMinOneSelected: LiveData<Boolean> = minOneSelected

    // The selection the sheet reports
    private val searchResults = MutableLiveData<MutableList<IdName>>()
    val visibleItems: LiveData<MutableList<IdName>> = searchResults

    fun toggleItem(
        singleSelection: Boolean,
        minOneSelected: Boolean,
        item: IdName,
    ) {
        // Does nothing while itemsData holds no list.
        items.value?.apply {
            if (!contains(item)) {
                if (singleSelection) {
                    clear()
                }
                // In single mode a pick replaces the selection: with [A] selected, picking B
                // leaves [B].
                add(item)
            } else if (contains(item)) {
                // Don't remove the last item if minOneSelected is true
                if (!minOneSelected || size > 1) {
                    remove(item)
                }
            }
            // postValue delivers this same mutated list later on the main thread, not at once.
            itemsData.postValue(this)
            // A single selection is final at once: the sheet reports it and closes.
            if (singleSelection) searchResults.value = this
        }
    }
}
