/*
 * Shows paged ScoreScheduleUi items in a RecyclerView through data-bound list rows. The diff
 * callback lets the paging adapter match rows by id and redraw a row only when its item is no
 * longer equal. Each created row gets the view model bound once. Each bind sets the row's score
 * and a new click listener built from the adapter, the item and the holder.
 */
package app.clicks2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.scoreui.ScoreScheduleUi
import u6.AthleticsListItemBinding

class AthleticsAdapter(
    val viewModel: AthleticsViewModel,
    @JvmField val recyclerView: RecyclerView
) :
    PagedListAdapter<ScoreScheduleUi, AthleticsAdapter.AthleticViewHolder>(diffCallback) {

    companion object {
        /**
         * An item with the same id but unequal content counts as the same row changed, so the row
         * is updated in place rather than removed and inserted.
         */
        val diffCallback = object : DiffUtil.ItemCallback<ScoreScheduleUi>() {
            override fun areContentsTheSame(
                oldItem: ScoreScheduleUi,
                newItem: ScoreScheduleUi
            ): Boolean = oldItem == newItem

            override fun areItemsTheSame(
                oldItem: ScoreScheduleUi,
                newItem: ScoreScheduleUi
            ): Boolean = oldItem.id == newItem.id
        }
    }

    override fun onBindViewHolder(holder: AthleticViewHolder, position: Int) {
        // When getItem returns null for this position, the row is left as it was last bound.
        getItem(position)?.let { data ->
            holder.binding.setScore(data)
            // The listener is replaced on every bind because holders are recycled and would
            // otherwise keep the item of an earlier position.
            holder.itemView.setOnClickListener(ClickHandler(this, data, holder))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AthleticViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The row is not attached to the parent here, since the RecyclerView adds the returned
        // view itself.
        val binding: AthleticsListItemBinding =
            AthleticsListItemBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        binding.setViewModel(viewModel)
        return AthleticViewHolder(binding)
    }

    class AthleticViewHolder(@JvmField val binding: AthleticsListItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
