package com.branelor.media.staff.ui

import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2 as BaseBindingFragment
import app.base3.BaseViewModel
import app.base3.Dismissible
import app.clicks.ViewEventListener
import com.branelor.duquoinil.R
import kotlinx.coroutines.Job
import app.staff.observers.StaffAdapter
import app.staff.observers.StaffItemDecoration
import app.staff.observers.StaffObserver
import app.staff.observers.StaffViewModel
import staffbinding.StaffFragmentBinding

/**
 * Staff list screen; Dismissible lets it consume a back press while search is open.
 */
class StaffFragment : BaseBindingFragment<StaffFragmentBinding>(), Dismissible {

    val viewModel by viewModels<StaffViewModel> {
        viewModelFactory
    }
    lateinit var adapter: StaffAdapter
    lateinit var searchItem: MenuItem
    lateinit var searchView: SearchView
    var searchQuery: String = ""
    var queryHelper: Job? = null

    override val layoutId: Int
        get() = R.layout.staff_fragment


    override val baseViewModel: BaseViewModel
        get() = viewModel

    override fun createAdapter() {
        // Called before setupObservers, which attaches this adapter to the list.
        adapter = StaffAdapter(viewModel)
    }

    override fun setupObservers() {
        binding.viewModel = viewModel
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(StaffItemDecoration())
        binding.toolbar.setOnMenuItemClickListener(ViewEventListener(this))
        // Set after the menu, so the menu stays the toolbar's first child.
        binding.toolbar.title = getString(R.string.staff_title)

        // The second argument selects which state StaffObserver handles: 0 the shown section (its
        // filters), 1 the selected filter, 2 the paged list, 3 the list's loading state.
        viewModel.currentDistrict.observe(viewLifecycleOwner, StaffObserver(this, 0))
        viewModel.selectedFilter.observe(viewLifecycleOwner, StaffObserver(this, 1))
        viewModel.staffList.observe(viewLifecycleOwner, StaffObserver(this, 2))
        viewModel.staffState.observe(viewLifecycleOwner, StaffObserver(this, 3))
        // The list shown can change after its state came: the list or the empty text follows it
        adapter.onListShown = { viewModel.staffState.value?.let { StaffObserver(this, 3).onChanged(it) } }
    }


    /**
     * Returns false and collapses the search view when it is expanded, so the first back press
     * closes search instead of leaving. The initialization checks keep it from throwing before the
     * menu exists.
     */
    override fun isDismissible(): Boolean =
        !(::searchView.isInitialized && ::searchItem.isInitialized && searchItem.isActionViewExpanded)
            .apply { if (this) searchItem.collapseActionView() }

    companion object {
        const val DEFAULT_ID = 0
    }
}
