/*
 * Bottom sheet that shows one chip per filter passed in its arguments, checks the chip of any
 * previously selected filter, and leaves the listening to helper classes. The view model's
 * confirmed id and clear clicks are observed through FiltersObserver, told apart by the ids 0 and
 * 1.
 */
package app.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.ui.binding.ChipGroupBindingBase
import app.ui.binding.TextBindingBase
import extensions.isValidId
import com.branelor.core_ui.models.IdName
import com.branelor.duquoinil.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FiltersDialogFragment : BottomSheetDialogFragment() {

    val viewModel by viewModels<FiltersViewModel>()

    lateinit var binding: ChipGroupBindingBase

    var onSelected: ((Long) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        setOnShowListener(FiltersShowListener(this, this@FiltersDialogFragment))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The binding is assigned here, before onViewCreated reads it.
        return DataBindingUtil.inflate<ChipGroupBindingBase>(
            inflater,
            R.layout.filters_dialog,
            container,
            false
        ).also { b ->
            b.lifecycleOwner = viewLifecycleOwner
            binding = b
            viewModel.let { b.setViewModel(it) }
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireArguments().getSerializable("filters").let {
            // The "filters" argument must be an Array of IdName, or this cast throws.
            it as Array<IdName>
            LayoutInflater.from(
                requireContext()
            ).let { layout ->
                for (filter in it) {
                    val group = binding.chipGroup
                    DataBindingUtil.inflate<TextBindingBase>(
                        layout,
                        R.layout.filters_dialog_item,
                        group,
                        false
                    ).let { item ->
                        item.setValue(filter.name)
                        group.addView(item.root)
                    }
                }
            }
            binding.chipGroup.setOnCheckedChangeListener(FilterCheckedListener(this, it))
            // Check the chip of the previously selected filter, if there is one
            requireArguments().getLong("selected_filter_id").takeIf {
                it.isValidId()
            }?.let { selectedId ->
                binding.chipGroup.getChildAt(
                    it.indexOfFirst { filter -> filter.id == selectedId }
                )
            }?.run { binding.chipGroup.check(this.id) }
            // Both observers share this fragment and differ only by the id 0 or 1.
            viewModel.confirmedId.observe(viewLifecycleOwner, FiltersObserver(this, 0))
            viewModel.clearClicks.observe(viewLifecycleOwner, FiltersObserver(this, 1))
        }
    }

    companion object {
        const val uniqueId = 0
    }
}
