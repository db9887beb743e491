/*
 * Shows recipients as RecipientListItemBinding rows, giving each binding the thread view model
 * when it is created and the RecipientUI as its model on bind. Submitted lists are matched by id
 * and compared by equality, so only changed rows rebind.
 */
package app.messaging.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel
import app.databinding.RecipientListItemBinding
import app.messages.model.RecipientUI

class RecipientsAdapter(private val viewModel: MessageThreadViewModel) :
  ListAdapter<RecipientUI, RecyclerView.ViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as RecipientViewHolder).run {
            binding.model = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RecipientListItemBinding.inflate(inflater, parent, false)
        // This is set once per inflated row and kept by recycled holders, so binding only swaps
        // the model.
        binding.viewModel = viewModel
        return RecipientViewHolder(binding)
    }

    class RecipientViewHolder(
        val binding: RecipientListItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<RecipientUI>() {
            override fun areContentsTheSame(oldItem: RecipientUI, newItem: RecipientUI): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: RecipientUI, newItem: RecipientUI): Boolean {
                // Equal ids count as one recipient, and the content check then decides whether the
                // row rebinds.
                return oldItem.id == newItem.id
            }
        }
    }
}
