package app.filters

import com.branelor.core_ui.models.IdName
import com.google.android.material.chip.ChipGroup

/**
 * A checked chip stands for the filter at its index; no checked chip means no filter.
 */
class FilterCheckedListener(private val fragment: FiltersDialogFragment, private val filters: Array<IdName>) :
    ChipGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
        // The chip's position in the group, not its view id, picks the filter. A missing view
        // gives -1.
        val index = group.findViewById<android.view.View>(checkedId)?.let { group.indexOfChild(it) } ?: -1
        // getOrNull turns -1, or an index past the end of filters, into null.
        fragment.viewModel.mutableCheckedId.value = filters.getOrNull(index)?.id
    }
}
