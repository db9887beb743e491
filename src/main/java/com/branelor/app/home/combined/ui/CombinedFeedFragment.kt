/*
 * Shows a combined feed as a list with dividers. The view model is created lazily on first access,
 * and initAdapter builds the adapter around it. setupViews then binds the view model, attaches the
 * adapter and divider, and passes toolbar menu clicks to a ViewEventListener. It also observes
 * four of the view model's LiveData streams, each through its own CombinedFeedObserver told apart
 * by the index passed with it.
 */
package com.branelor.app.home.combined.ui

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.clicks.ViewEventListener
import combined.CombinedFeedAdapter
import combined.CombinedFeedObserver
import combined.CombinedFeedViewModel
import com.branelor.duquoinil.R
import databinding.FragmentCombinedFeedBinding

class CombinedFeedFragment : BaseBindingFragment2<FragmentCombinedFeedBinding>() {

    val viewModel: CombinedFeedViewModel by viewModels { viewModelFactory() }
    lateinit var adapter: CombinedFeedAdapter

    override val layoutId: Int get() = R.layout.combined_feed_fragment

    override val bindingViewModel: BaseViewModel get() = viewModel

    override fun initAdapter() {
        adapter = CombinedFeedAdapter(viewModel)
    }

    override fun setupViews() {
        binding.viewModel = viewModel
        // adapter is lateinit, so initAdapter must have run before this line or the access throws
        // UninitializedPropertyAccessException.
        binding.recyclerView.adapter = adapter
        binding.toolbar.setOnMenuItemClickListener(
            ViewEventListener(
                target = this@CombinedFeedFragment
            )
        )
        with(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        ) {
            // getDrawable can return null; the decoration then keeps its default divider.
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.divider
            )?.let { drawable ->
                this.setDrawable(drawable)
            }
            binding.recyclerView.addItemDecoration(this)
        }
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and a recreated view registers fresh ones without piling up old ones.
        viewModel.feedState.observe(
            viewLifecycleOwner,
            CombinedFeedObserver(this@CombinedFeedFragment, 0)
        )
        viewModel.feed.observe(
            viewLifecycleOwner,
            CombinedFeedObserver(this@CombinedFeedFragment, 1)
        )
        viewModel.assignments.observe(
            viewLifecycleOwner,
            CombinedFeedObserver(this@CombinedFeedFragment, 2)
        )
        viewModel.refreshResult.observe(
            viewLifecycleOwner,
            CombinedFeedObserver(this@CombinedFeedFragment, 3)
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
