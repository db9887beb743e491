package com.branelor.media.dining.ui

import androidx.fragment.app.viewModels
import app.api.provider.Resource
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.base3.showStatusSnackbar
import app.clicks.ClickDispatcher
import app.clicks.ViewEventListener
import app.dining.list.DiningListAdapter
import app.dining.list.DiningViewModel
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.DiningFragmentBinding

/**
 * The dining section: the menus day by day, narrowed by the toolbar's filter to one of the
 * section's menus, and the link to the non-discrimination statement.
 */
class DiningFragment : BaseBindingFragment2<DiningFragmentBinding>() {

    /**
     * Scoped to this fragment, so it outlives configuration changes.
     */
    val viewModel: DiningViewModel by viewModels { viewModelFactory() }

    lateinit var adapter: DiningListAdapter

    override val layoutId get() = R.layout.dining_fragment

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun setupViews() {
        adapter = DiningListAdapter(viewModel)
        binding.recyclerView.adapter = adapter
        binding.toolbar.setOnMenuItemClickListener(ViewEventListener(this))
        binding.statementButton.setOnClickListener(ClickDispatcher(this))

        // The section's filters are the menus the filter dialog offers.
        viewModel.activeOrganizations.observe(viewLifecycleOwner) { viewModel.menusData.value = it.filters }
        // Each new paged list replaces the one shown; submitList works out the differences.
        viewModel.pagedList.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.networkState.observe(viewLifecycleOwner) { state ->
            if (state is Resource.ApiResultError) {
                // An error with no message, or a blank one, falls back to the generic list error.
                binding.root.showStatusSnackbar(state.message.orEmpty().ifBlank { getString(R.string.list_load_error) }, true)
            }
        }
    }

    override val bindingViewModel: BaseViewModel
        get() = viewModel
}
