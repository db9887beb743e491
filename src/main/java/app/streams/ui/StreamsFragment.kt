package app.streams.ui

import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import com.branelor.duquoinil.R
import databinding.StreamsBinding

/**
 * The class stream: announcements and assignments of the selected class, newest first. Pulling
 * down reloads it; tapping an assignment opens it for submission.
 */
class StreamsFragment : BaseBindingFragment2<StreamsBinding>() {

    override val layoutId: Int get() = R.layout.streams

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
    }

    override fun setupObservers() {
        viewModel.pagedList.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // The stream reloads whenever the classes arrive, which happens while this is observed.
        viewModel.classesList.observe(viewLifecycleOwner) { }
    }
}
