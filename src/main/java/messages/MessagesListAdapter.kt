/*
 * Shows the chat list in a RecyclerView with two row layouts. getItemViewType picks the group
 * layout for chats with three or more participants and the compact one otherwise. createHolder
 * inflates the matching binding with the view model attached, and onBindViewHolder sets the chat
 * on it. The diff callback limits redraws to chats whose id or last message changed.
 */
package messages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ChatItemBinding
import app.databinding2.ChatItemCompactBinding
import app.messages.ui.models.ChatItem
import app.recycler.base.BaseSimpleAdapter
import app.recycler.base.BindingViewHolder
import com.branelor.duquoinil.R

class MessagesListAdapter(private val viewModel: MessagesListViewModel) :
    BaseSimpleAdapter<ChatItem, BindingViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ChatItem>() {
            // Only id and last message are compared, so a change to any other field, such as the
            // participant count, is not reported as a content change.
            override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem) =
                oldItem.id == newItem.id && oldItem.lastMessage == newItem.lastMessage

            override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem) =
                oldItem.id == newItem.id
        }
    }

    class GroupItemViewHolder(
        val binding: ChatItemBinding
    ) : BindingViewHolder(binding) {
        fun bind(assignment: ChatItem) {
            binding.item = assignment
        }
    }

    class ItemViewHolder(
        val binding: ChatItemCompactBinding
    ) : BindingViewHolder(binding) {
        fun bind(assignment: ChatItem) {
            binding.item = assignment
        }
    }


    /**
     * The view type is a layout resource id; any value other than the group layout, including
     * messages_list_item, gets the compact binding.
     */
    override fun createHolder(group: ViewGroup, viewType: Int): BindingViewHolder {
        return when (viewType) {
            R.layout.messages_list_group_item -> {
                val binding = ChatItemBinding.inflate(
                    LayoutInflater.from(group.context),
                    group,
                    false
                )
                binding.viewModel = viewModel
                GroupItemViewHolder(binding)
            }
            else -> {
                val binding = ChatItemCompactBinding.inflate(
                    LayoutInflater.from(group.context),
                    group,
                    false
                )
                binding.viewModel = viewModel
                ItemViewHolder(binding)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item, such as a placeholder, falls back to the single-chat layout; for example, 2
        // participants gives messages_list_item and 3 gives the group layout.
        return getItem(position)?.let { item ->
            if (item.participantsCount >= 3)
                R.layout.messages_list_group_item
            else
                R.layout.messages_list_item
        } ?: R.layout.messages_list_item
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the holder as it was, with no chat bound.
        getItem(position)?.let { item ->
            when (holder) {
                is GroupItemViewHolder -> holder.bind(item)
                is ItemViewHolder -> holder.bind(item)
            }
        }
    }
}
