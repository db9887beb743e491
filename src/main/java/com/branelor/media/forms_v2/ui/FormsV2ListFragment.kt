/*
 * Shows a searchable list of forms backed by FormsV2ViewModel. setupViews connects the toolbar
 * search item to the activity's searchable configuration and passes query text to a
 * FormsV2SearchListener that holds this fragment. It also attaches a FormsV2Adapter built on the
 * same view model. Each change to the query refreshes the adapter, and form data goes to a
 * DelegatingObserver. A "formResult" navigation result carries a form title, which is shown in a
 * success snackbar.
 */
package com.branelor.media.forms_v2.ui

import android.app.SearchManager
import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.base3.hideKeyboard
import app.base3.observeNavigationResult
import app.base3.showStatusSnackbar
import com.branelor.duquoinil.R
import databinding.FormsV2ListBinding
import forms.FormsV2Adapter
import forms.FormsV2SearchListener
import forms.FormsV2ViewModel
import kotlinx.coroutines.Job
import app.menu.schools.DelegatingObserver

class FormsV2ListFragment : BaseBindingFragment2<FormsV2ListBinding>() {
    val viewModel: FormsV2ViewModel by viewModels { viewModelFactory }
    lateinit var adapter: FormsV2Adapter
    lateinit var searchView: SearchView
    private lateinit var searchMenuItem: MenuItem
    // The pending search
    var searchJob: Job? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun setupViews() {
        searchMenuItem = binding.formsToolbar.menu.findItem(R.id.menu_search)
        // The cast requires the menu_search item to declare a SearchView as its action view, or it
        // throws ClassCastException.
        searchView = searchMenuItem.actionView as SearchView

        val searchManager = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        searchView.setOnQueryTextListener(FormsV2SearchListener(this))
        adapter = FormsV2Adapter(viewModel)
        binding.formsRecycler.adapter = adapter


        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.query.observe(viewLifecycleOwner) {
            adapter.refresh()
        }
        viewModel.forms.observe(viewLifecycleOwner, DelegatingObserver(this))

        observeNavigationResult<String>("formResult") { title ->
            binding.root.showStatusSnackbar(
                String.format(getString(R.string.successfully_sent_notification), title)
            )
            binding.root.hideKeyboard()
        }

    }

    override val baseViewModel: BaseViewModel
        get() = viewModel

    override val layoutId: Int
        get() = R.layout.forms_v2_list_fragment

    override fun bindViewModel() {
        binding.formsV2ViewModel = viewModel
    }

}
