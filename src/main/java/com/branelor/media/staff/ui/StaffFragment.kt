package com.branelor.media.staff.ui

import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2 as BaseBindingFragment
import app.base3.BaseViewModel
import app.base3.Dismissible
import com.branelor.duquoinil.R
import km.d1_2
import menu.StaffMenuItemClickListener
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
    var queryHelper: d1_2? = null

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
        binding.toolbar.setOnMenuItemClickListener(StaffMenuItemClickListener(this))

        // The second argument selects which state StaffObserver handles: 0 list, 1 loading, 2
        // error, 3 empty.
        viewModel.staffList.observe(viewLifecycleOwner, StaffObserver(this, 0))
        viewModel.isLoading.observe(viewLifecycleOwner, StaffObserver(this, 1))
        viewModel.errorMessage.observe(viewLifecycleOwner, StaffObserver(this, 2))
        viewModel.isEmpty.observe(viewLifecycleOwner, StaffObserver(this, 3))
    }


    /**
     * Returns false and collapses the search view when it is expanded, so the first back press
     * closes search instead of leaving. The initialization checks keep it from throwing before the
     * menu exists.
     */
    override fun isDismissible(): Boolean =
        !(::searchView.isInitialized && ::searchItem.isInitialized && searchItem.isActionViewExpanded)
            .apply { if (this) searchItem.collapseActionView() }
}
