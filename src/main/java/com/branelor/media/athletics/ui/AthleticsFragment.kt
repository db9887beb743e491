package com.branelor.media.athletics.ui

import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.api.provider.Resource
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.base3.openMapsNavigation
import app.base3.showStatusSnackbar
import app.clicks.ClickDispatcher
import app.clicks.ViewEventListener
import app.clicks2.AthleticsAdapter
import app.clicks2.AthleticsViewModel
import com.branelor.duquoinil.R
import u6.AthleticsItemBinding

/**
 * The athletics section: the games (scores and schedules), narrowed to the team sports chosen with
 * the sports button, and the calendar the toolbar opens, whose days pick the games' date.
 */
class AthleticsFragment : BaseBindingFragment2<AthleticsItemBinding>() {

    /**
     * Scoped to this fragment, so it outlives configuration changes.
     */
    val viewModel: AthleticsViewModel by viewModels { viewModelFactory() }

    lateinit var adapter: AthleticsAdapter

    override val layoutId get() = R.layout.athletics_fragment

    override fun bindViewModel() {
        binding.setViewModel(viewModel)
    }

    override fun setupViews() {
        adapter = AthleticsAdapter(viewModel, binding.recyclerView)
        binding.recyclerView.adapter = adapter
        binding.toolbar.setOnMenuItemClickListener(ViewEventListener(this))
        binding.sportsButton.setOnClickListener(ClickDispatcher(this))
        // The calendar shares the list's view model, so a day picked there changes the games the
        // list shows.
        binding.calendarView.setViewModel(viewModel)

        // The section's filters are the team sports the sports dialog offers.
        viewModel.districtSummary.observe(viewLifecycleOwner) { viewModel.mutableAllItems.value = it.filters }
        viewModel.pagedList.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.networkState.observe(viewLifecycleOwner) { state ->
            if (state is Resource.ApiResultError) {
                // An error with no message, or a blank one, falls back to the generic list error.
                binding.root.showStatusSnackbar(state.message.orEmpty().ifBlank { getString(R.string.list_load_error) }, true)
            }
        }
        // (shown, animated): the calendar opens or closes, sliding when the user asked for it.
        viewModel.loadingState.observe(viewLifecycleOwner) { (shown, animated) ->
            if (animated) TransitionManager.beginDelayedTransition(binding.root as ViewGroup)
            binding.calendarView.visibility = if (shown) View.VISIBLE else View.GONE
        }
        // A game's directions open in the maps app, once.
        viewModel.navigateToScore.observe(viewLifecycleOwner) { score ->
            if (score != null) {
                // Missing coordinates are passed on as empty strings.
                openMapsNavigation(requireContext(), score.latitude.orEmpty(), score.longitude.orEmpty())
                // Cleared after use. Otherwise the observer would get the same score again when it
                // re-attaches, and the maps app would open a second time.
                viewModel.mutableNavigateToScore.value = null
            }
        }
    }

    override val bindingViewModel: BaseViewModel
        get() = viewModel
}
