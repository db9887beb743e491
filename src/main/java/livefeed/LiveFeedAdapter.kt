package livefeed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.livefeed.LiveFeed
import databinding.LiveFeedItemBinding

/**
 * The live feed's posts, one live_feed_item each.
 */
class LiveFeedAdapter(private val viewModel: LiveFeedViewModel) :
    PagedListAdapter<LiveFeed, LiveFeedAdapter.LiveFeedHolder>(object : DiffUtil.ItemCallback<LiveFeed>() {
        override fun areItemsTheSame(oldItem: LiveFeed, newItem: LiveFeed) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: LiveFeed, newItem: LiveFeed) = oldItem == newItem
    }) {

    class LiveFeedHolder(val binding: LiveFeedItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LiveFeedHolder(LiveFeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: LiveFeedHolder, position: Int) {
        holder.binding.item = getItem(position)
        holder.binding.executePendingBindings()
    }
}
