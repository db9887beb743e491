/*
 * Paged RecyclerView adapter for news rows: it inflates a data-bound item layout, binds each row
 * through NewsViewHolder, and turns a row click into navigation to the details screen through the
 * view model.
 */
package app.news.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.branelor.duquoinil.R
import com.branelor.media.news.ui.model.NewsUI

class NewsAdapter(private val newsViewModel: NewsViewModel) :
    PagedListAdapter<NewsUI, NewsViewHolder>(newsDiffCallback) {

    companion object {
        /**
         * Rows are matched by id. A matched row is redrawn only when equals reports a change.
         */
        val newsDiffCallback = object : DiffUtil.ItemCallback<NewsUI>() {
            override fun areItemsTheSame(oldItem: NewsUI, newItem: NewsUI): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: NewsUI, newItem: NewsUI): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // getItem can return null for a row that has not loaded yet, and bind accepts a null
        // article.
        holder.bind(getItem(position)) {
            newsViewModel.navigate(ActionNewsFragmentToNewsDetailsFragment(it))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        return NewsViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.news_list_item, parent, false
            )
        )
    }

}
