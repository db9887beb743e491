/*
 * Fragment for a class-section menu driven by ClassesViewModel. It feeds a list adapter, rebuilds
 * a column of class-name rows whenever classChoices changes, and shows a ward button that opens a
 * bottom sheet for choosing a ward. initViews uses the lateinit adapter that initAdapter creates,
 * so it depends on initAdapter having run first. The binding receives the view model in
 * bindViewModel, and the same view model is exposed as bindingCleaningViewModel.
 */
package com.branelor.class_section_menu

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import classes.ClassSectionMenuAdapter
import classes.ClassesViewModel
import classsectionbinding.ClassSectionMenuBinding
import app.clicks.ClickDispatcher
import com.branelor.duquoinil.R
import app.menu.schools.DelegatingObserver
import ward.selector.WardSelectorBottomSheet

class ClassSectionMenuFragment : BaseBindingFragment2<ClassSectionMenuBinding>() {
    override fun layoutId() = R.layout.class_section_menu_fragment

    /**
     * Scoped to this fragment and built with the factory that viewModelFactory returns.
     */
    val viewModel: ClassesViewModel by viewModels { viewModelFactory() }
    lateinit var adapter: ClassSectionMenuAdapter

    override fun initAdapter() {
        adapter = ClassSectionMenuAdapter(viewModel)
    }

    override fun initViews() {
        // The list starts from the classList snapshot before the classes observer is attached.
        adapter.submitList(viewModel.classList)
        binding.closeButton.setOnClickListener(ClickDispatcher(this))
        binding.classesList.adapter = adapter
        viewModel.classes.observe(viewLifecycleOwner, DelegatingObserver(this))
        // The classes to pick from, the chosen one marked
        viewModel.classChoices.observe(viewLifecycleOwner) { choices ->
            binding.classNames.removeAllViews()
            choices.forEach { (classModel, chosen) ->
                val item = layoutInflater.inflate(R.layout.section_row_item, binding.classNames, false) as TextView
                item.text = classModel.className
                item.isSelected = chosen
                // Every row's click passes its own class model to selectClass.
                item.setOnClickListener { viewModel.selectClass(classModel) }
                binding.classNames.addView(item)
            }
        }
        // A guardian's child; the sheet offers all of them
        viewModel.selectedWard.observe(viewLifecycleOwner) { ward ->
            binding.wardButton.isVisible = ward != null
            binding.wardButton.text = ward?.name
        }
        binding.wardButton.setOnClickListener {
            WardSelectorBottomSheet().apply {
                // A fresh sheet on each click receives the current ward list and the selected id.
                // With no selected ward, that id is the empty string.
                wards = viewModel.classesRepository.wards.value
                selectedWardId = viewModel.selectedWard.value?.id.orEmpty()
                onWardSelected = viewModel::selectWard
            }.show(childFragmentManager, WardSelectorBottomSheet::class.java.simpleName)
        }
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
