/*
 * Presents home content as pages that snap one at a time and stay in step with a tab bar.
 * setupViews observes two view model streams and wires pull-to-refresh to a ViewEventListener. It
 * attaches a PagerSnapHelper plus a ScrollNotifier that calls onPositionChanged once a scroll
 * rests on a new page, and it makes a tab selection scroll to its page. The adapter comes from
 * initAdapter, and the view model reaches the binding in bindViewModel.
 */
package com.branelor.app.home.ui

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.android.material.tabs.TabLayout
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.clicks.ViewEventListener
import app.home.HomeAdapter
import app.home.HomeObserver
import app.home.HomeViewModel
import com.branelor.duquoinil.R
import databinding.FragmentHomeBinding

class HomeFragment : BaseBindingFragment2<FragmentHomeBinding>(), ScrollNotifier.PositionListener {

    override val layoutId: Int get() = R.layout.home_fragment
    val viewModel: HomeViewModel by viewModels { viewModelFactory() }
    lateinit var adapter: HomeAdapter

    override val bindingViewModel: BaseViewModel get() = viewModel

    override fun setupViews() {
        viewModel.feedState.observe(
            viewLifecycleOwner,
            HomeObserver(this, 0)
        )
        viewModel.refreshResult.observe(
            viewLifecycleOwner,
            HomeObserver(this, 1)
        )
        binding.swipeRefresh.setOnRefreshListener(ViewEventListener(this))
        // One page at a time; the tabs follow the page that snaps in, and a tab shows its page.
        val snapHelper = PagerSnapHelper()
        // This reads the lateinit adapter, so initAdapter has to run before setupViews.
        binding.recyclerView.adapter = adapter
        snapHelper.attachToRecyclerView(binding.recyclerView)
        // NOTIFY_ON_SCROLL_STATE_IDLE moves the tabs only after a drag or fling has come to rest,
        // not on every scrolled step.
        binding.recyclerView.addOnScrollListener(ScrollNotifier(snapHelper, ScrollNotifier.ScrollMode.NOTIFY_ON_SCROLL_STATE_IDLE, this))
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = binding.recyclerView.smoothScrollToPosition(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun initAdapter() {
        adapter = HomeAdapter()
    }

    override fun onPositionChanged(position: Int) {
        // getTabAt returns null for NO_POSITION or an index past the last tab, so no tab changes
        // then. Selecting a new tab fires onTabSelected, which scrolls to the page already in
        // view.
        binding.tabLayout.getTabAt(position)?.let {
            it.select()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
