package app.streams.ui

import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import com.branelor.duquoinil.R
import com.google.android.material.tabs.TabLayout
import databinding.StreamsBinding
import model.StreamFilter

/**
 * The class stream: announcements and assignments of the selected class, newest first, or one
 * kind of them by its tab. Pulling down reloads it; tapping an assignment opens it for submission.
 */
class StreamsFragment : BaseBindingFragment2<StreamsBinding>() {

    override val layoutId: Int get() = R.layout.streams

    /**
     * Owned by this fragment, so the chosen tab survives the view being made again.
     */
    private val viewModel by viewModels<StreamsViewModel>({ this }) { viewModelFactory }

    lateinit var adapter: StreamListAdapter

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun getScopeViewModel(): BaseViewModel = viewModel

    override fun initAdapter() {
        adapter = StreamListAdapter(viewModel)
    }

    override fun setupViews() {
        binding.recyclerView.adapter = adapter
        // The tabs (all, announcements, assignments) pick the posts listed, in StreamFilter's order;
        // a view made again shows the kind still listed
        val tabs = binding.root.findViewById<TabLayout>(R.id.tab_layout)!!
        // A tab's index must equal its StreamFilter ordinal, so the tab order and the enum order
        // must stay the same.
        tabs.getTabAt(viewModel.streamsDataSourceFactory.streamType.ordinal)?.select()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to the first filter; the new type takes effect only once
                // the data source is invalidated.
                viewModel.streamsDataSourceFactory.streamType = StreamFilter.values()[tab?.position ?: 0]
                viewModel.invalidateDataSource()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun setupObservers() {
        // Each new paged list replaces the shown one.
        viewModel.pagedList.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // The stream reloads whenever the classes arrive, which happens while this is observed.
        viewModel.classesList.observe(viewLifecycleOwner) { }
    }
}
