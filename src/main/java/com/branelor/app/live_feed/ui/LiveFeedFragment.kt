/*
 * Shows the live feed in a list with dividers. It builds its adapter inside setupViews, after the
 * first observer is registered but before the recycler view receives it. The view model is bound
 * separately in bindViewModel. Four view model streams are observed with the view's lifecycle,
 * each through a LiveFeedObserver carrying its own index, and toolbar menu clicks go to a
 * ViewEventListener.
 */
package com.branelor.app.live_feed.ui

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.clicks.ViewEventListener
import livefeed.LiveFeedAdapter
import livefeed.LiveFeedObserver
import livefeed.LiveFeedViewModel
import com.branelor.duquoinil.R
import databinding.FragmentLiveFeedBinding

class LiveFeedFragment : BaseBindingFragment2<FragmentLiveFeedBinding>() {

    override val layoutId: Int get() = R.layout.live_feed_fragment
    val viewModel: LiveFeedViewModel by viewModels { viewModelFactory() }
    lateinit var adapter: LiveFeedAdapter

    override val bindingViewModel: BaseViewModel get() = viewModel

    override fun setupViews() {
        viewModel.feedState.observe(
            viewLifecycleOwner,
            LiveFeedObserver(this, 0)
        )
        // Each setupViews call creates a new adapter, so a recreated view gets a fresh one bound
        // to the same fragment-scoped view model.
        adapter = LiveFeedAdapter(viewModel)
        with(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        ) {
            // If getDrawable returns null, the decoration keeps its default divider look.
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.divider
            )?.let { drawable ->
                this.setDrawable(drawable)
            }
            binding.recyclerView.addItemDecoration(this)
        }
        binding.recyclerView.adapter = adapter
        binding.toolbar.setOnMenuItemClickListener(ViewEventListener(this))
        viewModel.assignments.observe(
            viewLifecycleOwner,
            LiveFeedObserver(this, 1)
        )
        viewModel.refreshResult.observe(
            viewLifecycleOwner,
            LiveFeedObserver(this, 2)
        )
        viewModel.feed.observe(
            viewLifecycleOwner,
            LiveFeedObserver(this, 3)
        )
    }

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
