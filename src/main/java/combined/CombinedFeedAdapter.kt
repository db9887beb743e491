package combined

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.feed.BaseEntity
import com.branelor.media.news.provider.domain.models.NewsArticle
import databinding.NewsListItemBinding

/**
 * The combined feed's entries, shown as news rows (news_list_item).
 */
class CombinedFeedAdapter(private val viewModel: CombinedFeedViewModel) :
    PagedListAdapter<BaseEntity, CombinedFeedAdapter.CombinedFeedHolder>(object : DiffUtil.ItemCallback<BaseEntity>() {
        override fun areItemsTheSame(oldItem: BaseEntity, newItem: BaseEntity) = oldItem.baseId == newItem.baseId
        override fun areContentsTheSame(oldItem: BaseEntity, newItem: BaseEntity) = oldItem == newItem
    }) {

    class CombinedFeedHolder(val binding: NewsListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CombinedFeedHolder(NewsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CombinedFeedHolder, position: Int) {
        (getItem(position) as? NewsArticle)?.let {
            holder.binding.setNews(viewModel.mapper.mapNewsArticle(listOf(it)).first())
        }
        holder.binding.executePendingBindings()
    }
}
