/*
 * Pages feed entries into news rows: each entry that is a NewsArticle is mapped by the view
 * model's NewsMapper, and the result is bound to a NewsViewHolder.
 */
package combined

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import app.feed.BaseEntity
import app.news.ui.NewsViewHolder
import com.branelor.media.news.provider.domain.models.NewsArticle
import databinding.NewsListItemBinding

/**
 * The combined feed's entries, shown as news rows (news_list_item) by the news list's holder; a tap
 * does nothing.
 */
class CombinedFeedAdapter(private val viewModel: CombinedFeedViewModel) :
    PagedListAdapter<BaseEntity, NewsViewHolder>(object : DiffUtil.ItemCallback<BaseEntity>() {
        /**
         * Rows match by baseId, so an entry whose other fields change keeps its row and is only
         * rebound.
         */
        override fun areItemsTheSame(oldItem: BaseEntity, newItem: BaseEntity) = oldItem.baseId == newItem.baseId
        override fun areContentsTheSame(oldItem: BaseEntity, newItem: BaseEntity) = oldItem == newItem
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsViewHolder(NewsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // The mapper takes a list, so the article goes in as a one-element list and the first
        // result is used; any other entry, or a null item, binds null.
        holder.bind((getItem(position) as? NewsArticle)?.let { viewModel.mapper.mapNewsArticle(listOf(it)).first() }) {}
    }
}
