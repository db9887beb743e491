/*
 * Shows the paged staff members in a list. Each row's layout binding gets the member, its position
 * and the shared view model, whose handlers the row calls. Rows are matched by member id and
 * redrawn only when the member's fields differ. Every list the pager swaps in calls onListShown,
 * which the screen sets.
 */
package app.staff.observers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.branelor.media.staff.ui.model.StaffMemberUI
import staffbinding.StaffListItemBinding

/**
 * The staff list; a tapped member opens their contact sheet.
 */
class StaffAdapter(private val viewModel: StaffViewModel) :
    PagedListAdapter<StaffMemberUI, StaffAdapter.StaffViewHolder>(STAFF_DIFF) {

    companion object {
        val STAFF_DIFF = object : DiffUtil.ItemCallback<StaffMemberUI>() {
            // The same id means the same row, so a member whose details changed is updated in
            // place rather than removed and added.
            override fun areItemsTheSame(oldItem: StaffMemberUI, newItem: StaffMemberUI) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: StaffMemberUI, newItem: StaffMemberUI) = oldItem == newItem
        }
    }

    /** Told when the adapter shows another list, which can come after the list's loading state. */
    var onListShown: () -> Unit = {}

    override fun onCurrentListChanged(previousList: PagedList<StaffMemberUI>?, currentList: PagedList<StaffMemberUI>?) = onListShown()

    class StaffViewHolder(val binding: StaffListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StaffViewHolder(
        StaffListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            viewModel = this@StaffAdapter.viewModel
        }
    )

    /**
     * executePendingBindings applies the member at once, so a recycled row does not keep the
     * previous member until the next frame.
     */
    override fun onBindViewHolder(holder: StaffViewHolder, position: Int) {
        holder.binding.staffMember = getItem(position)
        holder.binding.position = position
        holder.binding.executePendingBindings()
    }
}
