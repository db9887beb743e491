/*
 * Shows assignments in a RecyclerView, one data-bound row per item. Each row's binding gets the
 * view model as its interactor and the user as it is when the holder is created; bind only swaps
 * the row's assignment. A click on see-more, the content or the attachments toggles both parts and
 * recomputes whether see-more is shown. DIFF_CALLBACK matches rows by id and rebinds them when
 * equals reports a change.
 */
package app.assignments.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.recycler.base.BaseSimpleAdapter
import app.recycler.base.BindingViewHolder
import app.assignment2.AssignmentUI as AssignmentUI2
import databinding.AssignmentListItemBinding

class AssignmentsListAdapter(val viewModel: AssignmentsListViewModel) :
    BaseSimpleAdapter<AssignmentUI2, BindingViewHolder>(
        DIFF_CALLBACK
    ) {

    override fun createHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = AssignmentListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.interactor = viewModel
        // Reads the flow's current value once, so later user changes don't reach rows that already
        // exist.
        binding.user = viewModel.user.value
        return AssignmentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as AssignmentViewHolder
        // A null item leaves the holder showing whatever it was last bound to.
        getItem(position)?.let { holder.bind(it) }
    }

    class AssignmentViewHolder(val binding: AssignmentListItemBinding) :
        BindingViewHolder(binding) {

        fun bind(assignment: AssignmentUI2) {
            binding.assignment = assignment
        }

        /**
         * The three listeners share this method, so any of them toggles both parts together. Trace
         * of the condition (&& binds before ||): if content isn't expandable and attachments
         * aren't collapsible, see-more is GONE. It is also GONE if content isn't collapsed and
         * attachments aren't expanded. Any other combination makes it VISIBLE.
         */
        fun updateState() {
            binding.apply {
                attachments.toggleExpansion()
                content.toggle()
                // Hidden when nothing can expand or everything is already expanded
                seeMore.visibility =
                    if (!content.expandable && !attachments.collapsible || !content.collapsed && !attachments.expanded) View.GONE else View.VISIBLE
            }
        }

        /**
         * Listeners are set once per holder, not per bind, so recycled holders keep them.
         */
        init {
            binding.seeMore.setOnClickListener { updateState() }
            binding.content.setOnClickListener { updateState() }
            binding.attachments.setOnClickListener { updateState() }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AssignmentUI2>() {
            override fun areContentsTheSame(
                oldItem: AssignmentUI2,
                newItem: AssignmentUI2
            ): Boolean {
                // Any difference that equals reports makes DiffUtil rebind the row.
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: AssignmentUI2,
                newItem: AssignmentUI2
            ): Boolean {
                // Matching by id lets an edited assignment count as the same row, changed in place
                // rather than removed and inserted.
                return oldItem.id == newItem.id
            }
        }
    }
}
