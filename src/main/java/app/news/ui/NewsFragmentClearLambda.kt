/*
 * A function object that clears the news selection when invoked.
 */
package app.news.ui

import com.branelor.media.news.ui.NewsFragment

class NewsFragmentClearLambda(private val fragment: NewsFragment) : () -> Unit {

    override fun invoke() {
        fragment.newsViewModel.selectNewsById(null)
    }
}
