/*
 * Lays out a message thread with two row kinds, sent and received, chosen per item by comparing
 * its creator id with the view model's current user id. createHolder inflates the matching binding
 * and gives it the shared view model, and onBindViewHolder sets the model and per-row visibility.
 * Received rows hide their avatar under a message from the same sender, and sent rows get a fresh
 * click handler on each bind. Diffing matches rows by id and compares them by equality.
 */
package app.messaging.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.clicks2.ClickHandler
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel
import app.databinding.SentMessageListItemBinding
import app.databinding.ThreadMessageBinding
import listeners.MessageHolderClickListener
import app.messages.model.MessageUI
import app.recycler.base.BaseSimpleAdapter
import app.recycler.base.BindingViewHolder

class MessageThreadAdapter(val viewModel: MessageThreadViewModel) : BaseSimpleAdapter<MessageUI, BindingViewHolder>(diffCallback) {
    // Messages written by the current user are shown as sent ones.
    override fun getItemViewType(position: Int): Int {
        // A missing item has no sender to compare, so this throws instead of choosing a view type.
        val message = getItem(position) ?: throw IllegalStateException()
        return if (message.createdBy.id == viewModel.currentUser.userId) VIEW_TYPE_SENT else VIEW_TYPE_RECEIVED
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReceivedMessageViewHolder) {
            getItem(position)?.let { message ->
                holder.run {
                    binding.model = message
                    // The relative time is reset to hidden on every bind, so a recycled holder
                    // never keeps a time shown for another message.
                    binding.timeAgo.visibility = View.GONE
                    // The first row has no message above it, so its avatar is always shown.
                    if (bindingAdapterPosition >= 1) {
                        // Hide the avatar when the previous message comes from the same sender.
                        binding.avatar.visibility = run {
                            // For example, at position 3 the row at 2 is read, and sender ids 7
                            // and 7 give INVISIBLE, which keeps the avatar's space so the text
                            // stays aligned with the row above.
                            val previousPosition = if (bindingAdapterPosition - 1 < 0) 0 else bindingAdapterPosition - 1
                            val previousCreatedBy = getItem(previousPosition)?.createdBy?.id

                            if (previousCreatedBy == message.createdBy.id) View.INVISIBLE else View.VISIBLE
                        }
                    } else {
                        binding.avatar.visibility = View.VISIBLE
                    }
                }
            }

        } else if (holder is SentMessageViewHolder) {
            getItem(position)?.let { message ->
                holder.run {
                    binding.model = message
                    binding.timestamp.visibility = View.GONE
                    // The listener is replaced on every bind, so it always carries the message now
                    // shown in this row.
                    binding.container.setOnClickListener(ClickHandler(message, this, this@MessageThreadAdapter))
                }
            }
        }
    }

    override fun createHolder(group: ViewGroup, viewType: Int): BindingViewHolder {
        return when (viewType) {
            VIEW_TYPE_SENT -> {
                SentMessageViewHolder(
                    SentMessageListItemBinding.inflate(
                        LayoutInflater.from(group.context),
                        group,
                        false
                    ).apply {
                        // The view model is the same for every row, so it is set once here and not
                        // again on rebinding.
                        viewModel = this@MessageThreadAdapter.viewModel
                    })
            }
            VIEW_TYPE_RECEIVED -> {
                ReceivedMessageViewHolder(
                    ThreadMessageBinding.inflate(
                        LayoutInflater.from(group.context),
                        group,
                        false
                    ).apply {
                        viewModel = this@MessageThreadAdapter.viewModel
                    })
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * It is an inner class so the click listener can take the enclosing adapter. The listener is
     * set once at creation, while sent rows get theirs on each bind.
     */
    inner class ReceivedMessageViewHolder(@JvmField val binding: ThreadMessageBinding) : BindingViewHolder(binding) {
        init {
            binding.card.setOnClickListener(MessageHolderClickListener(this@MessageThreadAdapter, this))
        }
    }

    inner class SentMessageViewHolder(@JvmField val binding: SentMessageListItemBinding) : BindingViewHolder(binding)

    companion object {
        const val VIEW_TYPE_RECEIVED = 0
        const val VIEW_TYPE_SENT = 1

        private val diffCallback = object : DiffUtil.ItemCallback<MessageUI>() {
            override fun areContentsTheSame(oldItem: MessageUI, newItem: MessageUI): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: MessageUI, newItem: MessageUI): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}
