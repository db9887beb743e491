/*
 * Holds a school row's inflated binding so the adapter can set its school.
 */
package app.menu.schools

import app.recycler.base.BindingViewHolder
import databinding.SchoolsMenuItemBinding

internal class SchoolViewHolder(val binding: SchoolsMenuItemBinding) : BindingViewHolder(binding)
