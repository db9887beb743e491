/*
 * A function object that passes the chosen id on to the news selection.
 */
package app.news.ui

import com.branelor.media.news.ui.NewsFragment

class NewsFragmentSelectLambda(private val fragment: NewsFragment) : (Long) -> Unit {

    override fun invoke(p1: Long) {
        fragment.newsViewModel.selectNewsById(p1)
    }
}
