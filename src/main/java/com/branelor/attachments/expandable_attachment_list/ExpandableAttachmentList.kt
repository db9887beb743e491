package com.branelor.attachments.expandable_attachment_list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import attachmentadapter.ExpandableAttachmentAdapter
import attachmentbinding.ExpandableAttachmentListBinding
import app.assignment.attachments.AttachmentUi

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

    internal val adapter = ExpandableAttachmentAdapter()
    private var attachments = listOf<AttachmentUi>()

    private var expanded = true
    private var collapsible = true

    init {
        binding.recyclerView.adapter = adapter
    }

    /**
     * The expand argument is not read; each call flips the current state.
     */
    fun toggleExpansion(expand: Boolean? = null) {
        // A non-collapsible list ignores toggles and keeps its current items and toggle
        // visibility.
        if (collapsible) {
            expanded = !expanded
            binding.expandToggle.visibility = if (expanded) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // When expanded, only the first attachment is shown; subList(0, 1) throws if
            // attachments is empty.
            adapter.items = if (expanded && collapsible) attachments.subList(0, 1) else attachments
            adapter.notifyDataSetChanged()
        }
    }
}
