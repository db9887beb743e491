/*
 * Holds one row's binding so the adapter can set that row's attachment.
 */
package ui.attachments

import androidx.recyclerview.widget.RecyclerView
import databinding.AttachmentListItemBinding

class AttachmentViewHolder(
    val binding: AttachmentListItemBinding
) : RecyclerView.ViewHolder(binding.root)
