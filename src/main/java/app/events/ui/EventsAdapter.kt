/*
 * Shows paged FeedItem entries as list rows. Each row inflates events_list_item, and its data
 * binding gets the item and the shared view model. A ClickHandler built from this adapter, the
 * item and the holder handles taps on the row. Rows are matched by foreignId, so an edited item
 * keeping its id is redrawn in place.
 */
package app.events.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.clicks2.ClickHandler
import com.branelor.core_ui.customviews.ExpandableTextView
import com.branelor.duquoinil.R
import databinding.EventsListItemBinding
import feed.FeedItem

class EventsAdapter(
    private val viewModel: EventsViewModel,
    @JvmField val recyclerView: RecyclerView
) : PagedListAdapter<FeedItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FeedItem>() {
            // Identity is foreignId alone, so two items sharing it count as the same row.
            override fun areItemsTheSame(
                oldItem: FeedItem,
                newItem: FeedItem
            ) = oldItem.foreignId == newItem.foreignId

            // Any difference under FeedItem's equals rebinds that row.
            override fun areContentsTheSame(
                oldItem: FeedItem,
                newItem: FeedItem
            ) = oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates EventViewHolder.
        val eventHolder = (holder as EventViewHolder)
        val currentEvent = getItem(position)
        // getItem can return null; such a row keeps its previous binding and click listener.
        currentEvent?.let { event ->
            eventHolder.bind(viewModel, event)
            eventHolder.itemView.setOnClickListener(ClickHandler(this, event, holder))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EventViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.events_list_item, parent, false)
        )

    class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @JvmField val binding: EventsListItemBinding = EventsListItemBinding.bind(view)

        fun bind(viewModel: EventsViewModel, event: FeedItem) {
            binding.item = event
            binding.viewModel = viewModel
            binding.tvDescription.applyText(event.description, false)
        }
    }
}
