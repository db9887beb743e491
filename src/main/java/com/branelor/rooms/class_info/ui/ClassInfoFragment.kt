/*
 * Shows a class's teacher list: a view model built from the base fragment's viewModelFactory feeds
 * a TeacherListAdapter on the recycler view. The teacherList LiveData is observed for the life of
 * the view. The view model is also bound to the layout and returned as the screen's scoped view
 * model.
 */
package com.branelor.rooms.class_info.ui

import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.rooms.classinfo.ClassInfoViewModel
import app.rooms.classinfo.TeacherListAdapter
import com.branelor.duquoinil.R
import app.menu.schools.DelegatingObserver
import ui.binding.TeachersDetailBaseBinding as DataBindingBase

class ClassInfoFragment : BaseBindingFragment2<DataBindingBase>() {

    private val viewModel: ClassInfoViewModel by viewModels { viewModelFactory }
    lateinit var adapter: TeacherListAdapter

    override fun setupViews() {
        // adapter is lateinit, so reading it before setupViews runs throws.
        adapter = TeacherListAdapter(viewModel)
        binding.recyclerView.adapter = adapter

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        viewModel.teacherList.observe(viewLifecycleOwner, DelegatingObserver(this))
    }

    override fun getScopeViewModel(): BaseViewModel = viewModel

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override val layoutId: Int get() = R.layout.class_info_fragment

    companion object {
        const val defaultIndex = 0
    }

}
