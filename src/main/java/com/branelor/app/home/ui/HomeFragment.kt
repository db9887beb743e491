package com.branelor.app.home.ui

import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.clicks.ViewEventListener
import app.home.HomeAdapter
import app.home.HomeObserver
import app.home.HomeViewModel
import com.branelor.duquoinil.R
import databinding.FragmentHomeBinding

/**
 * Hosts tabs whose selection follows the scrolled position reported through
 * ScrollNotifier.PositionListener.
 */
class HomeFragment : BaseBindingFragment2<FragmentHomeBinding>(), ScrollNotifier.PositionListener {

    override val layoutId: Int get() = R.layout.home_fragment
    val viewModel: HomeViewModel by viewModels { viewModelFactory() }
    private lateinit var adapter: HomeAdapter

    override val bindingViewModel: BaseViewModel get() = viewModel

    override fun setupViews() {
        // Index 0 handles feedState and index 1 handles refreshResult; keep them paired with
        // HomeObserver.
        viewModel.feedState.observe(
            viewLifecycleOwner,
            HomeObserver(this, 0)
        )
        viewModel.refreshResult.observe(
            viewLifecycleOwner,
            HomeObserver(this, 1)
        )
        binding.swipeRefresh.setOnRefreshListener(ViewEventListener(this))
    }

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    /**
     * No adapter is built here, so the adapter field is never assigned in this class.
     */
    override fun initAdapter() {
    }

    /**
     * The position may be RecyclerView.NO_POSITION or out of range; getTabAt then returns null and
     * no tab is selected.
     */
    override fun onPositionChanged(position: Int) {
        binding.tabLayout.getTabAt(position)?.let {
            it.select()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
