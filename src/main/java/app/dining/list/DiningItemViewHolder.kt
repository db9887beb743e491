/*
 * Holds the data binding of one dining list row for the adapter.
 */
package app.dining.list

import app.recycler.base.BindingViewHolder
import com.branelor.duquoinil.databinding.DiningListItemBinding

class DiningItemViewHolder(val binding: DiningListItemBinding) : BindingViewHolder(binding)
