/*
 * Holds the multi-selection row binding that the adapter sets each item on.
 */
package app.selection

import app.recycler.base.BindingViewHolder
import com.branelor.duquoinil.databinding.SelectionDialogListItemBinding

class ItemViewHolder(val binding: SelectionDialogListItemBinding) : BindingViewHolder(binding)
