/*
 * Shows the assignments list in a RecyclerView backed by an AssignmentsListViewModel scoped to
 * this fragment. The adapter is built around the same view model, the paged list is observed for
 * the lifetime of the view, and selecting a tab passes the tab's text to the view model as the
 * filter. The data binding layout also gets the view model.
 */
package com.branelor.assignments_list.ui

import androidx.fragment.app.viewModels
import app.assignments.list.AssignmentsListAdapter
import app.assignments.list.AssignmentsListViewModel
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import com.branelor.duquoinil.R
import com.google.android.material.tabs.TabLayout
import listbinding.AssignmentsListBinding
import app.menu.schools.DelegatingObserver

class AssignmentsListFragment : BaseBindingFragment2<AssignmentsListBinding>() {

    override val layoutId: Int get() = R.layout.assignments_list_fragment

    /**
     * Set in initAdapter and read by setupViews, so initAdapter has to run first or this lateinit
     * access throws.
     */
    lateinit var adapter: AssignmentsListAdapter

    private val viewModel by viewModels<AssignmentsListViewModel>({ this }) { defaultFactory() }

    override fun initAdapter() {
        adapter = AssignmentsListAdapter(viewModel)
    }

    override fun setupViews() {
        binding.recyclerView.adapter = adapter

        viewModel.pagedList.observe(viewLifecycleOwner, DelegatingObserver(this))

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab's text selects which assignments are listed
                viewModel.updateFilter(tab?.text.toString())
            }
        })
    }

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun getScopeViewModel(): BaseViewModel = viewModel

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
