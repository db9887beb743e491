/*
 * Lists the documents of a folder tree, with a TabLayout breadcrumb of the open path, a toolbar
 * search field and a sort toggle. The DocumentsListViewModel holds the state: navigationStack is
 * the folder path, selectedTabPosition is the breadcrumb's current tab and selectedItem is the
 * open folder, and the fragment observes these to redraw the tabs and the list. Choosing an
 * earlier tab writes a trimmed path and the chosen folder back into the view model, which fires
 * those observers again. Back and the toolbar's navigation collapse an open search first; back
 * then walks up the path through popNavigation.
 */
package com.branelor.app.documents.ui

import android.app.SearchManager
import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.base3.Dismissible
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.DocumentsFragmentBinding
import com.google.android.material.tabs.TabLayout
import app.clicks.ClickDispatcher
import documents.DocumentsAdapter
import app.clicks.DocumentsListViewModel
import app.clicks.DocumentsSearchListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.clicks.selectLastTab
import app.main.activity.MainActivityViewModel
import app.documents.model.DocumentFolder

class DocumentsFragment : BaseBindingFragment2<DocumentsFragmentBinding>(), Dismissible {

    lateinit var searchView: SearchView

    val viewModel: DocumentsListViewModel by viewModels { viewModelFactory }
    private val detailViewModel: MainActivityViewModel by viewModels { viewModelFactory }

    private lateinit var adapter: DocumentsAdapter

    var textChangeCountDownJob: Job? = null
    private var queryJob: Job? = null

    lateinit var searchItem: MenuItem

    override fun getScopeViewModel(): BaseViewModel = viewModel

    override val layoutId: Int get() = R.layout.documents_fragment

    override fun setupAdapter() {
        // The fragment outlives its view, so the adapter is made once and reused when the view is
        // rebuilt.
        if (!::adapter.isInitialized) adapter = DocumentsAdapter(viewModel)
    }

    override fun setupListeners() {
        viewModel.apply {
            // Only an explicit false stops the refresh spinner; true or null leave it as it is.
            isLoading.observe(viewLifecycleOwner, Observer { state ->
                if (state == false) binding.refreshLayout.isRefreshing = false
            })
            // The breadcrumb has one tab per folder of the path; the last one is the open folder.
            navigationStack.observe(viewLifecycleOwner, Observer { folders ->
                selectedTabPosition.value = folders.size - 1
                // Because selectedTabPosition already holds the last index, a later selection of
                // the last tab matches it in onTabSelected and does not trim the path again.
                binding.tbLayout.removeAllTabs()
                // Tabs are added unselected; a folder without a name shows the documents title.
                folders.forEach { binding.tbLayout.addTab(binding.tbLayout.newTab().setText(it.name ?: getString(R.string.documents_title)), false) }
                viewLifecycleOwner.lifecycleScope.launch { selectLastTab() }
            })
            selectedItem.observe(viewLifecycleOwner, Observer { selection ->
                selection?.let {
                    // A selection without data gives an empty list, which shows the message
                    // container instead of rows.
                    val items = it.data?.let { folder -> items(folder) }.orEmpty()
                    if (items.isEmpty()) {
                        adapter.setItems(items)
                        binding.messageContainer.isVisible = true
                    } else {
                        adapter.setItems(items)
                        binding.refreshLayout.isRefreshing = false
                        binding.messageContainer.isVisible = false
                    }
                }
            })
            // Only true shows the devices sort item; false or null show the documents sort item
            // instead.
            hasSelectedId.observe(viewLifecycleOwner, Observer { id ->
                binding.toolbar.apply {
                    menu.findItem(
                        R.id.menu_documents_sort
                    )?.isVisible = id != true
                    menu.findItem(R.id.menu_devices_sort)?.isVisible = id == true
                }
            })
        }
    }

    override fun setupViews() {
        binding.apply {
            this.viewModel = this@DocumentsFragment.viewModel

            // Set only when missing, so a rebuilt binding gets the kept adapter.
            if (rctDocuments.adapter !is DocumentsAdapter) {
                rctDocuments.adapter = this@DocumentsFragment.adapter
            }

            toolbar.apply {
                setNavigationOnClickListener(ClickDispatcher(this@DocumentsFragment))
                // Either sort item turns the order of the names
                setOnMenuItemClickListener { item ->
                    (item.itemId == R.id.menu_documents_sort || item.itemId == R.id.menu_devices_sort).also {
                        // The listener returns true just for the two sort items, so other menu
                        // items are not consumed here.
                        if (it) this@DocumentsFragment.viewModel.toggleSort()
                    }
                }
            }

            tbLayout.apply {
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab?.let {
                            val documentsViewModel = this@DocumentsFragment.viewModel
                            val position = it.position
                            // Reselecting the current tab, or a position past the end of the path,
                            // does nothing.
                            val folders = documentsViewModel.currentNavigationStack()
                            val selectedPosition = documentsViewModel.selectedTabPosition.value
                            // Trim the folder path back to the selected tab and open that folder
                            if ((selectedPosition == null || position != selectedPosition) && folders.size > position) {
                                // Example: with four folders and tab 1 chosen, 4 - 1 - 1 = 2 are
                                // dropped, which leaves the root and tab 1's folder;
                                // visibleFolders[1] is then the folder opened.
                                val visibleFolders = folders.dropLast(folders.size - 1 - position)
                                // navigationStack is set right away, so its observer rebuilds the
                                // tabs and sets selectedTabPosition to the new last index; the
                                // posted value, applied later, is that same position.
                                documentsViewModel.selectedTabPosition.postValue(position)
                                documentsViewModel.navigationStack.value =
                                    ArrayList<DocumentFolder>().apply { addAll(visibleFolders) }
                                documentsViewModel.selectItem(visibleFolders[position])
                            }
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {}
                    override fun onTabReselected(tab: TabLayout.Tab?) {}

                })
            }
            searchItem = binding.toolbar.menu.findItem(R.id.menu_search)
            searchView = (searchItem.actionView as SearchView)
            searchView.apply {

                val searchManager = (requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager)
                // Ties the search field to the searchable configuration of the hosting activity.
                setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))

                setOnQueryTextListener(DocumentsSearchListener(this@DocumentsFragment))

            }
        }
    }

    /**
     * The toolbar's navigation: closes the search when it is open, else leaves like back.
     */
    fun closeSearch() {
        // The isInitialized check covers calls that arrive before setupViews has assigned
        // searchItem.
        if (::searchItem.isInitialized && searchItem.isActionViewExpanded) {
            searchItem.collapseActionView()
        } else {
            requireActivity().onBackPressed()
        }
    }

    override fun isDismissible(): Boolean {
        // With search open, back only collapses it and pops one level, and the screen stays open.
        if (::searchView.isInitialized && ::searchItem.isInitialized && searchItem.isActionViewExpanded) {
            searchItem.collapseActionView()
            viewModel.popNavigation()
            return false
        } else {
            // Otherwise the screen may close only when popNavigation returns false.
            return !viewModel.popNavigation()
        }
    }
}
