/*
 * Holds the header row binding so the adapter can set its item.
 */
package app.selection

import app.recycler.base.BindingViewHolder
import com.branelor.duquoinil.databinding.SelectionDialogListHeaderBinding

class HeaderViewHolder(val binding: SelectionDialogListHeaderBinding) : BindingViewHolder(binding)
