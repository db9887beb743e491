/*
 * Shows a list of attachments in which tapping a row changes the isExpanded flags on the shared
 * list items and then asks the RecyclerView to redraw the affected rows. Tapping a collapsed row
 * expands it and collapses all the others.
 */
package ui.attachments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.assignment.attachments.AttachmentUi
import databinding.AttachmentListItemBinding

class AttachmentListAdapter: RecyclerView.Adapter<AttachmentViewHolder>() {

    /**
     * Assigning a new list does not redraw the rows by itself.
     */
    var attachments: List<AttachmentUi> = emptyList()

    override fun getItemCount(): Int = attachments.size

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        // The listener captures this list and the position bound at that time, so a click acts on
        // the list as it was when the row was bound.
        val itemAttachments = attachments
        holder.binding.setAttachment(itemAttachments[position])
        holder.binding.root.setOnClickListener {

            if (itemAttachments[position].isExpanded) {
                when(itemAttachments.size) {
                    // When the tapped expanded row is the last one, only that row is collapsed and
                    // redrawn.
                    position+1 -> {
                        itemAttachments[position].isExpanded = !itemAttachments[position].isExpanded
                        notifyItemChanged(position)
                    }
                    else -> {
                        // Otherwise every expanded row except the one after the tapped row is
                        // collapsed, the tapped row included.
                        itemAttachments.forEachIndexed { attachmentIndex, attachment ->
                            when (attachmentIndex) {
                                position+1 -> {}
                                else -> {
                                    if (attachment.isExpanded) {
                                        attachment.isExpanded = false
                                    }
                                }
                            }
                        }
                        notifyItemRangeChanged(position, itemAttachments.size)
                    }
                }
            } else {
                // For example, tapping row 2 while row 0 is open leaves only row 2 open.
                itemAttachments.forEachIndexed { attachmentIndex, attachment ->
                    when (attachmentIndex) {
                        position -> {
                            itemAttachments[position].isExpanded = !itemAttachments[position].isExpanded
                        }
                        else -> {
                            if (attachment.isExpanded) {
                                attachment.isExpanded = false
                            }
                        }
                    }
                }
                // Redraws every item, since the one closed may come before position.
                notifyItemRangeChanged(0, itemAttachments.size)
            }
        }
    }

    /**
     * Each holder keeps its inflated binding, which onBindViewHolder fills through setAttachment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        /**
         * Inflates the attachment list item layout.
         */
        val listItemBinding: AttachmentListItemBinding = AttachmentListItemBinding.inflate(
                layoutInflater,
                parent,
                false
        )

        /**
         * Creates the AttachmentViewHolder that is used as the ViewHolder for the Recycler View. The layout of the View is set by the binding given to the holder.
         */
        return AttachmentViewHolder(listItemBinding)
    }
}
