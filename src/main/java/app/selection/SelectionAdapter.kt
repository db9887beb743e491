/*
 * Turns a list of IdName items into header rows and selectable rows for the selection sheet.
 * DiffUtil treats items with the same id as the same row and redraws one only when it is no longer
 * equal. getItemViewType picks the layout from the id. createHolder then picks the row binding for
 * ordinary items from the view model's single-selection flag. Every inflated binding gets the
 * shared view model so its rows can reach it.
 */
package app.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.recycler.base.BaseListAdapter
import app.recycler.base.BindingViewHolder
import com.branelor.core_ui.models.IdName
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.SelectionDialogListHeaderBinding
import com.branelor.duquoinil.databinding.SelectionDialogListItemBinding
import com.branelor.duquoinil.databinding.SelectionDialogRadioListItemBinding
import extensions.isTrue

class SelectionAdapter(
    private val viewModel: SelectionViewModel,
) : BaseListAdapter<IdName, BindingViewHolder>(object :
    DiffUtil.ItemCallback<IdName>() {
    override fun areItemsTheSame(oldItem: IdName, newItem: IdName): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: IdName, newItem: IdName): Boolean =
        oldItem == newItem
}) {

    override fun getItemViewType(position: Int): Int {
        // An id of 0 marks a header: an item with id 0 gets the header layout, and any other id
        // gets the list-item layout.
        return if (getItem(position).id == 0L) {
            R.layout.selection_dialog_list_header
        } else {
            R.layout.selection_dialog_list_item
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Each holder's item is set on its own binding type; a holder of any other type is left
        // unbound.
        when (holder) {
            is ItemViewHolder -> holder.binding.item = getItem(position)
            is RadioItemViewHolder -> holder.binding.item = getItem(position)
            is HeaderViewHolder -> holder.binding.item = getItem(position)
        }
    }

    // Layout resource ids serve as the view types, so only the two ids from getItemViewType are
    // handled and anything else throws.
    override fun createHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return when (viewType) {
            R.layout.selection_dialog_list_item -> {
                // The flag is read each time a holder is created, so holders already built keep
                // their row type if the flag changes later.
                if (viewModel.isSingleSelection.value.isTrue()) {
                    RadioItemViewHolder(
                        SelectionDialogRadioListItemBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false,
                        ).apply {
                            this.viewModel = this@SelectionAdapter.viewModel
                        }
                    )
                } else {
                    ItemViewHolder(
                        SelectionDialogListItemBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false,
                        ).apply {
                            this.viewModel = this@SelectionAdapter.viewModel
                        }
                    )
                }
            }

            R.layout.selection_dialog_list_header -> {
                HeaderViewHolder(
                    SelectionDialogListHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    ).apply {
                        this.viewModel = this@SelectionAdapter.viewModel
                    }
                )
            }
            else -> throw IllegalStateException()
        }
    }
}
