/*
 * Shows a bottom sheet that lists items for single or multiple selection, configured from a Bundle
 * that the companion's showDialog builds. onCreate copies the arguments into SelectionViewModel
 * and builds and fills the adapter before any view exists. onCreateView and onViewCreated then
 * attach the binding and the adapter and start observing visibleItems. The callbacks are lateinit
 * properties set by showDialog on this instance only, not stored in the arguments. A multiple
 * selection goes to onItemsChanged when the sheet is dismissed.
 */
package app.selection

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.filters.DialogShowListener
import app.menu.schools.DelegatingObserver
import com.branelor.core_ui.models.IdName
import com.branelor.duquoinil.databinding.SelectionDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectionDialog<T : IdName> : BottomSheetDialogFragment() {

    /**
     * Scoped to this fragment, so the selection outlives configuration changes while the flags are
     * re-read from the arguments.
     */
    private val viewModel: SelectionViewModel by viewModels()

    lateinit var binding: SelectionDialogBinding

    lateinit var onItemSelected: (T) -> Unit

    lateinit var onItemsChanged: (List<T>) -> Unit

    lateinit var onDismissed: () -> Unit

    lateinit var adapter: SelectionAdapter

    // Unfiltered items for the search listener
    lateinit var list: List<T>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(dialog, this))

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.singleSelection.value = requireArguments().getBoolean("single_selection")
        // The initial selection is loaded only on a fresh start, so a selection kept in the view
        // model across recreation isn't overwritten.
        if (savedInstanceState == null) viewModel.itemsData.value = (requireArguments().getSerializable("selected_items") as Array<IdName>).toMutableList()
        viewModel.minOneSelected.value = requireArguments().getBoolean("min_one_selected")
        adapter = SelectionAdapter(viewModel)
        // The elements are whatever IdName objects were passed in; nothing checks that they are T.
        @Suppress("UNCHECKED_CAST")
        list = (requireArguments().getSerializable("items") as Array<IdName>).toList() as List<T>
        // The list is submitted before any view exists; the adapter keeps it until onViewCreated
        // attaches it to the RecyclerView.
        adapter.submitList(list)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectionDialogBinding.inflate(inflater, container, false)
        // Lets data binding follow the view model's LiveData only while this view is alive.
        binding.lifecycleOwner = this.viewLifecycleOwner
        binding.viewModel = viewModel
        binding.title = requireArguments().getString("title")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
        // Only toggleItem sets visibleItems, and only on a single selection, so this observer
        // fires once a pick is made in single mode.
        viewModel.visibleItems.observe(viewLifecycleOwner, DelegatingObserver(this))
    }

    /**
     * A multiple selection is reported when the sheet closes; a single one as soon as it is made.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The flag was set in onCreate from the arguments, and any value other than true sends the
        // whole current selection.
        if (viewModel.isSingleSelection.value != true) {
            @Suppress("UNCHECKED_CAST")
            onItemsChanged(viewModel.items.value.orEmpty() as List<T>)
        }
    }

    companion object {

        /**
         * Builds a fresh dialog, hands it the callbacks directly, and packs every option into its
         * arguments so that onCreate can read them back.
         */
        fun showDialog(
            fragmentManager: FragmentManager,
            title: String,
            items: Array<IdName>,
            selectedItems: Array<IdName>,
            minOneSelected: Boolean = false,
            singleSelection: Boolean = false,
            isSearchActive: Boolean = false,
            listHeaders: Boolean = false,
            onItemSelected: (IdName) -> Unit = {},
            onItemsChanged: (List<IdName>) -> Unit = {},
            onDismissed: () -> Unit = {},
        ) {
            SelectionDialog<IdName>().apply {
                this.onItemSelected = onItemSelected
                this.onItemsChanged = onItemsChanged
                this.onDismissed = onDismissed
                this.arguments =
                    bundleOf("title" to title).apply {
                        putSerializable("items", items)
                        putSerializable("selected_items", selectedItems)
                        putBoolean("single_selection", singleSelection)
                        putBoolean("min_one_selected", minOneSelected)
                        putBoolean("list_headers", listHeaders)
                        putBoolean("is_search_active", isSearchActive)
                    }
                show(fragmentManager, "javaClass")
            }
        }

        /**
         * A single-selection shortcut in which the preselected item is the first one with the
         * given id, or none; for example, selectedId 5 with no item of id 5 opens with nothing
         * selected.
         */
        fun show(
            fragmentManager: FragmentManager,
            title: String,
            items: Array<IdName>,
            selectedId: Long,
            onSelectionConsumer: (IdName) -> Unit,
            onDismissCallback: () -> Unit,
        ) = showDialog(
            fragmentManager = fragmentManager,
            title = title,
            items = items,
            selectedItems = listOfNotNull(items.firstOrNull { it.id == selectedId }).toTypedArray(),
            singleSelection = true,
            onItemSelected = onSelectionConsumer,
            onDismissed = onDismissCallback
        )
    }
}
