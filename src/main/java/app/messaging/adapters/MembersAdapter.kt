/*
 * Shows a list of RecipientUI entries, each in an ImageTextBinding row whose model is the entry.
 * ListAdapter diffs each submitted list against the previous one, matching rows by id and
 * comparing them by full equality, so only changed rows rebind.
 */
package app.messaging.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextBinding
import app.messages.model.RecipientUI

class MembersAdapter :
  ListAdapter<RecipientUI, RecyclerView.ViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only one view type is ever created, so the cast to MemberViewHolder holds for every
        // holder this adapter makes.
        val item = getItem(position)
        (holder as MemberViewHolder).run {
            binding.model = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ImageTextBinding.inflate(inflater, parent, false)
        return MemberViewHolder(binding)
    }

    class MemberViewHolder(
        val binding: ImageTextBinding
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<RecipientUI>() {
            override fun areContentsTheSame(oldItem: RecipientUI, newItem: RecipientUI): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: RecipientUI, newItem: RecipientUI): Boolean {
                // Equal ids mark the same member even if other fields differ, so an edited entry
                // rebinds its row in place instead of being removed and inserted.
                return oldItem.id == newItem.id
            }
        }
    }
}
