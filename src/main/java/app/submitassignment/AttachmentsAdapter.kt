/*
 * Shows AttachmentUi rows through data binding, binding each row to its item, its position and the
 * shared view model. Lists arrive through submitList, which observer kind 11 calls, and the diff
 * callback decides which rows change. A row's remove button runs RemoveAttachmentTask for that
 * row's item.
 */
package app.submitassignment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.assignment.attachments.AttachmentUi
import app.databinding.AssignmentAttachmentListItemBinding
import app.recycler.base.BaseListAdapter
import app.recycler.base.BindingViewHolder

class AttachmentsAdapter(
    private val viewModel: SubmitAssignmentViewModel
) : BaseListAdapter<AttachmentUi, AttachmentsAdapter.AttachmentViewHolder>(
    diffCallback = diffCallback
) {

    companion object {

        /**
         * Rows keep their identity by id and are redrawn when the old and new items are not equal.
         */
        val diffCallback = object : DiffUtil.ItemCallback<AttachmentUi>() {

            override fun areContentsTheSame(oldItem: AttachmentUi, newItem: AttachmentUi): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: AttachmentUi, newItem: AttachmentUi): Boolean =
                oldItem.id == newItem.id
        }
    }

    class AttachmentViewHolder(val binding: AssignmentAttachmentListItemBinding) : BindingViewHolder(binding) {
        companion object {
            @JvmField
            val viewType = 0
        }
    }

    override fun onBindViewHolder(
        holder: AttachmentViewHolder,
        position: Int
    ) {
        val item = getItem(position)

        holder.binding.setItem(item)
        holder.binding.setPosition(position)
        // The listener captures the item bound here, and a later bind for this holder replaces the
        // listener.
        holder.binding.removeButton.setOnClickListener {
            RemoveAttachmentTask(holder, item).invoke()
        }
    }

    override fun createHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): AttachmentViewHolder {
        val view =
            AssignmentAttachmentListItemBinding
                .inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )

        // The view model is set once per created row because every row shares it;
        // RemoveAttachmentTask reads it back from the binding.
        view.setViewModel(viewModel)

        return AttachmentViewHolder(view)
    }
}
