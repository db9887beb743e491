package com.branelor.media.events.ui

import android.transition.TransitionManager
import android.view.View
import androidx.fragment.app.viewModels
import app.api.provider.Resource
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.base3.showStatusSnackbar
import app.clicks.ViewEventListener
import app.events.binding.EventsBinding
import app.events.ui.EventsAdapter
import app.events.ui.EventsViewModel
import com.branelor.duquoinil.R

/**
 * The events section: the events list, narrowed by the toolbar's filter to one of the section's
 * calendars, and the calendar the toolbar opens, whose days pick the date whose events the list shows.
 */
class EventsFragment : BaseBindingFragment2<EventsBinding>() {

    /**
     * Scoped to this fragment, so it outlives configuration changes.
     */
    val eventsViewModel: EventsViewModel by viewModels { viewModelFactory() }

    lateinit var adapter: EventsAdapter

    override val layoutId get() = R.layout.events_fragment

    override fun bindViewModel() {
        binding.viewModel = eventsViewModel
    }

    override fun setupViews() {
        adapter = EventsAdapter(eventsViewModel, binding.recyclerView)
        binding.recyclerView.adapter = adapter
        binding.toolbar.setOnMenuItemClickListener(ViewEventListener(this))
        // The calendar shares the list's view model, so a day picked there changes the date whose
        // events are listed.
        binding.calendarView.setViewModel(eventsViewModel)

        // The section's filters are the calendars the filter dialog offers.
        eventsViewModel.organizationDetails.observe(viewLifecycleOwner) { eventsViewModel.eventList.value = it.filters }
        eventsViewModel.pagedEvents.observe(viewLifecycleOwner) { adapter.submitList(it) }
        eventsViewModel.eventErrors.observe(viewLifecycleOwner) { state ->
            if (state is Resource.ApiResultError) {
                // An error with no message, or a blank one, falls back to the generic list error.
                binding.root.showStatusSnackbar(state.message.orEmpty().ifBlank { getString(R.string.list_load_error) }, true)
            }
        }
        // (shown, animated): the calendar opens or closes, sliding when the user asked for it.
        eventsViewModel.loadingStateLive.observe(viewLifecycleOwner) { (shown, animated) ->
            if (animated) TransitionManager.beginDelayedTransition(binding.appBarLayout)
            // Only changes inside the app bar layout animate; when the pair's second value is
            // false, the calendar changes at once.
            binding.calendarView.visibility = if (shown) View.VISIBLE else View.GONE
        }
    }

    override val bindingViewModel: BaseViewModel
        get() = eventsViewModel
}
