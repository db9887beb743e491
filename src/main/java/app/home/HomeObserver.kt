/*
 * One observer class serves two streams, chosen by kind: kind 0 hands the page list to the adapter
 * and rebuilds the tabs, and any other kind drives the pull-to-refresh spinner.
 */
package app.home

import androidx.lifecycle.Observer
import app.api.provider.Resource
import com.branelor.app.home.ui.HomeFragment

/**
 * Observers of the home screen: 0 the pages (with one tab each), 1 the feed's loading.
 */
class HomeObserver(private val fragment: HomeFragment, private val kind: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        val binding = fragment.binding
        if (kind == 0) {
            // The cast is unchecked, so kind 0 must observe only a list of HomePage.
            val pages = value as List<HomeAdapter.HomePage>
            fragment.adapter.pages = pages
            // Clearing first keeps tabs one to one with pages: pages A and B give exactly tabs A
            // and B.
            binding.tabLayout.removeAllTabs()
            pages.forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it.title)) }
        } else {
            // Only a loading result shows the spinner; success, error or null hide it.
            binding.swipeRefresh.isRefreshing = value is Resource.ApiResultLoading<*>
        }
    }
}
