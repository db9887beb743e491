/*
 * Compound view that inflates its layout into itself and lists attachments in a RecyclerView
 * through an AttachmentListAdapter. Setting attachments reapplies the current expanded state when
 * the list is collapsible. Otherwise it hands the full list to the adapter and hides the toggle.
 * toggleExpansion does nothing unless collapsible is true.
 */
package com.branelor.attachments.expandable_attachment_list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import attachmentbinding.ExpandableAttachmentListBinding
import app.assignment.attachments.AttachmentUi
import ui.attachments.AttachmentListAdapter

class ExpandableAttachmentList(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val binding =
        ExpandableAttachmentListBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    internal val adapter = AttachmentListAdapter()
    var attachments = listOf<AttachmentUi>()
        set(value) {
            field = value
            // Example: collapsible and expanded with three attachments puts only the first one
            // into the adapter and shows the toggle.
            if (collapsible) {
                toggleExpansion(expanded)
            } else {
                // A list that cannot collapse shows every attachment and no toggle.
                binding.expandToggle.visibility = View.GONE
                adapter.attachments = value
                adapter.notifyDataSetChanged()
            }
        }

    /**
     * Both flags are read each time attachments is assigned, so collapsible should be set before
     * the list for the setting to take effect.
     */
    var expanded = true
    var collapsible = true

    init {
        binding.recyclerView.adapter = adapter
    }

    /**
     * Goes to the given state, or flips the current one when none is given.
     */
    fun toggleExpansion(expand: Boolean? = null) {
        if (collapsible) {
            expanded = expand ?: !expanded
            binding.expandToggle.visibility = if (expanded) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // When expanded, only the first attachment is shown.
            adapter.attachments = if (expanded && collapsible) attachments.take(1) else attachments
            adapter.notifyDataSetChanged()
        }
    }
}
