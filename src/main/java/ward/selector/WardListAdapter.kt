/*
 * Shows wards in a RecyclerView list and marks the row whose ward id equals selectedWardId. A
 * click on a row goes to a WardClickListener built from this adapter and that row's ward. Rows are
 * WardViewHolders inflated from the ward item binding, and list updates are diffed with
 * WardDiffCallback.
 */
package ward.selector

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import databinding.WardListItemBinding

import model.Ward

class WardListAdapter(
    val selectedWardId: String,
    val onWardClick: (Ward) -> Unit
) : ListAdapter<Ward, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns WardViewHolder; any other holder
        // type would throw ClassCastException here.
        holder as WardViewHolder
        val ward = getItem(position)
        val selected = ward.id == selectedWardId
        holder.binding.setWard(ward)
        holder.binding.setIsSelected(selected)
        // A fresh listener is set on every bind, so a recycled row never keeps the previous ward.
        holder.itemView.setOnClickListener(WardClickListener(this, ward))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = WardListItemBinding.inflate(inflater, parent, false)
        return WardViewHolder(binding)
    }

    companion object {
        val DIFF_CALLBACK = WardDiffCallback()
    }

    class WardDiffCallback : DiffUtil.ItemCallback<Ward>() {
        /**
         * areContentsTheSame compares whole wards with equals, while areItemsTheSame matches them by id only.
         */
        override fun areContentsTheSame(oldItem: Ward, newItem: Ward): Boolean = oldItem == newItem
        override fun areItemsTheSame(oldItem: Ward, newItem: Ward): Boolean = oldItem.id == newItem.id
    }
}
