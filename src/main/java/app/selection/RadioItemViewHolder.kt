/*
 * Holds the single-selection row binding, created when the view model reports single selection.
 */
package app.selection

import app.recycler.base.BindingViewHolder
import com.branelor.duquoinil.databinding.SelectionDialogRadioListItemBinding

class RadioItemViewHolder(val binding: SelectionDialogRadioListItemBinding) :
    BindingViewHolder(binding)
