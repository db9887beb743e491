package com.branelor.class_section_menu

import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import classes.ClassSectionMenuAdapter
import classes.ClassesViewModel
import classsectionbinding.ClassSectionMenuBinding
import app.clicks.ClickDispatcher
import com.branelor.duquoinil.R
import app.menu.schools.DelegatingObserver

class ClassSectionMenuFragment : BaseBindingFragment2<ClassSectionMenuBinding>() {
    override fun layoutId() = R.layout.class_section_menu_fragment

    val viewModel: ClassesViewModel by viewModels { viewModelFactory() }
    lateinit var adapter: ClassSectionMenuAdapter

    override fun initAdapter() {
        // initAdapter must run before initViews, which reads the lateinit adapter.
        adapter = ClassSectionMenuAdapter(viewModel)
    }

    override fun initViews() {
        // Submits the current classList at once; later changes to classes arrive through the
        // observer.
        adapter.submitList(viewModel.classList)
        binding.closeButton.setOnClickListener(ClickDispatcher(this))
        binding.classesList.adapter = adapter
        // Observes with viewLifecycleOwner so the observer is dropped when the view is destroyed,
        // not the fragment.
        viewModel.classes.observe(viewLifecycleOwner, DelegatingObserver(this))
    }

    override val bindingCleaningViewModel: BaseViewModel
        get() = viewModel

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    companion object {
        const val placeholderId = 0
    }
}
