/*
 * Lists live feed posts a page at a time and compares rows by id and by whole-post equality.
 * Tapping a post's image opens the gallery with the URLs of all its images.
 */
package livefeed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.livefeed.LiveFeed
import com.branelor.duquoinil.R
import com.branelor.gallery.GalleryActivity
import databinding.LiveFeedItemBinding

/**
 * The live feed's posts, one live_feed_item each; a post's picture opens its pictures in the gallery.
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
        /**
         * getItem returns null for a placeholder row, so a tap there is ignored until the post
         * loads.
         */
        val post = getItem(position)
        holder.binding.item = post
        holder.binding.image.setOnClickListener { view ->
            post?.let {
                // The gallery opens at index 0, the first of the post's image URLs.
                view.findNavController().navigate(GalleryActivity.galleryDirections(
                    R.id.action_liveFeedFragment_to_Gallery, it.live_feed_images.map { image -> image.url }.toTypedArray(), 0
                ))
            }
        }
        /**
         * Binds right away so a recycled row shows this post before it is drawn.
         */
        holder.binding.executePendingBindings()
    }
}
