/*
 * Shows the dining view model's paged Menu items in a RecyclerView, one data-bound row each.
 * onCreateViewHolder inflates the row layout and gives it the shared view model and text styles
 * once per holder. onBindViewHolder then only swaps in the Menu at that position. Every holder is
 * cast to DiningItemViewHolder, the only type this adapter creates.
 */
package app.dining.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.DiningListItemBinding
import app.menu.Menu

class DiningListAdapter(private val viewModel: DiningViewModel) : PagedListAdapter<Menu, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Menu>() {
            // Rows with the same id count as the same item, so DiffUtil can move or update a row
            // instead of removing and re-adding it.
            override fun areItemsTheSame(oldItem: Menu, newItem: Menu) = oldItem.id == newItem.id
            // Relies on Menu equality; an equal item keeps its row without rebinding.
            override fun areContentsTheSame(oldItem: Menu, newItem: Menu) = oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DiningItemViewHolder).binding.also {
            it.menu = getItem(position)
            // Applies the new menu at once, so a recycled row does not show the previous item's
            // data until the next frame.
            it.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DiningItemViewHolder(
            DataBindingUtil.inflate<DiningListItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.dining_list_item,
                parent,
                false
            ).apply {
                this.viewModel = this@DiningListAdapter.viewModel
                this.titleStyle = R.style.TextAppearance_Branelor_H4
                this.bodyStyle = R.style.TextAppearance_Branelor_Body1
            }
        )

    /**
     * Attaching resumes the holder's lifecycle and detaching pauses it, so these two callbacks
     * work as a pair.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as DiningItemViewHolder).resumeOrStart()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as DiningItemViewHolder).pauseLifecycle()
    }
}
