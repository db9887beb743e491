/*
 * Wraps the row's data binding so the adapter can set the item on it.
 */
package classes

import app.recycler.base.BindingViewHolder
import databinding.ClassSectionMenuItemBinding

class ClassSectionViewHolder(val binding: ClassSectionMenuItemBinding) : BindingViewHolder(binding)
