/*
 * Shows a scrolling list of news items backed by NewsViewModel. The base fragment's overrides
 * supply the layout, bind the view model into it, and build the views. setupViews registers four
 * NewsObserver instances, each with its own index, on view-lifecycle-scoped LiveData for the
 * district, paged news, network state and selected item.
 */
package com.branelor.media.news.ui

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import bindings.NewsFragmentBinding
import app.clicks.ViewEventListener
import com.branelor.duquoinil.R
import app.news.ui.NewsAdapter
import news.NewsObserver
import app.news.ui.NewsViewModel

class NewsFragment : BaseBindingFragment2<NewsFragmentBinding>() {

    /**
     * Created lazily through viewModelFactory() and scoped to this fragment, so it survives
     * configuration changes.
     */
    val newsViewModel: NewsViewModel by viewModels { viewModelFactory() }

    lateinit var newsAdapter: NewsAdapter

    override
    val layoutId get() = R.layout.news_fragment

    override fun bindViewModel() {
        binding.viewModel = newsViewModel
    }

    override fun setupViews() {
        // Observers use viewLifecycleOwner, so they are removed when the view is destroyed, even
        // if the fragment lives on.
        newsViewModel.currentDistrict.observe(viewLifecycleOwner, NewsObserver(this, 0))

        // The adapter is assigned before the paged-news and selection observers are registered.
        newsAdapter =
            NewsAdapter(newsViewModel)

        newsAdapterSetup()

        binding.toolbar.menu
        binding.toolbar.setOnMenuItemClickListener(ViewEventListener(this))

        newsViewModel.pagedNews.observe(viewLifecycleOwner, NewsObserver(this, 1))
        newsViewModel.networkState.observe(viewLifecycleOwner, NewsObserver(this, 2))
        newsViewModel.selectedNewsItem.observe(viewLifecycleOwner, NewsObserver(this, 3))
    }

    private fun newsAdapterSetup() {
        val context = requireContext()

        binding.newsList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // If the divider drawable cannot be resolved, the decoration keeps its default
            // divider.
            ContextCompat.getDrawable(context, R.drawable.divider)?.let {
                setDrawable(it)
            }
        })

        binding.newsList.adapter = newsAdapter
    }

    /**
     * Returns the same instance that bindViewModel places in the layout.
     */
    override val bindingViewModel: BaseViewModel
        get() = newsViewModel
}
