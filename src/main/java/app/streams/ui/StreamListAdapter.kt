/*
 * Shows stream posts in a RecyclerView with data binding. createHolder inflates a row, gives it
 * the view model and wraps it in a StreamViewHolder. onBindViewHolder then sets the row's post.
 * Each holder attaches click listeners to the expand button, the description and the attachments,
 * tagged 0, 1 and 2. updateExpandState toggles both sections and sets whether the button shows.
 * DIFF_CALLBACK matches posts by body and compares their contents with equality.
 */
package app.streams.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.recycler.base.BaseSimpleAdapter
import app.recycler.base.BindingViewHolder
import ui.StreamUi as StreamItem
import com.branelor.duquoinil.databinding.StreamsListItemBinding

class StreamListAdapter(private val viewModel: StreamsViewModel) :
    BaseSimpleAdapter<StreamItem, BindingViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the row showing whatever was bound to it before.
        val item: StreamItem? = getItem(position)
        if (item != null) {
            (holder as StreamViewHolder).binding.post = item
        }
    }

    class StreamViewHolder constructor(
        val binding: StreamsListItemBinding
    ) : BindingViewHolder(
        binding
    ) {
        init {
            // The second argument tells the listener which view was clicked
            binding.expandButton.setOnClickListener(
                StreamClickListener(
                    this,
                    0
                )
            )
            binding.description.setOnClickListener(
                StreamClickListener(
                    this,
                    1
                )
            )
            binding.attachments.setOnClickListener(
                StreamClickListener(
                    this,
                    2
                )
            )
        }

        /**
         * Both sections toggle together. The button is then hidden when neither section can
         * change, or when the description is not collapsed and the attachments are not expanded.
         * For example, an expandable description that is now open, next to unexpanded attachments,
         * hides the button.
         */
        fun updateExpandState() {
            binding.attachments.toggleExpansion()
            binding.description.toggle()
            binding.expandButton.visibility =
                if ((!binding.description.expandable && !binding.attachments.collapsible) ||
                    (!binding.description.collapsed && !binding.attachments.expanded)
                ) View.GONE else View.VISIBLE
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: StreamsListItemBinding = StreamsListItemBinding.inflate(
            inflater,
            parent,
            false
        )
        // The layout's bindings get the view model through this variable.
        binding.viewModel = viewModel
        // The cast in onBindViewHolder depends on this always returning a StreamViewHolder.
        return StreamViewHolder(binding)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StreamItem>() {
            // Items count as the same when their body matches, so two posts with equal bodies are
            // treated as one item.
            override fun areItemsTheSame(oldItem: StreamItem, newItem: StreamItem): Boolean {
                return oldItem.body == newItem.body
            }

            override fun areContentsTheSame(oldItem: StreamItem, newItem: StreamItem): Boolean {
                // This relies on StreamItem's equals to tell whether the row must be redrawn.
                return oldItem == newItem
            }
        }
    }
}
