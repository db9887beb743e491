/*
 * Keeps a subscribe row's binding so the adapter can set its school.
 */
package app.menu.schools

import androidx.recyclerview.widget.RecyclerView
import databinding.SchoolsMenuSubscribeItemBinding

internal class SubscribeViewHolder(
    val binding: SchoolsMenuSubscribeItemBinding
) : RecyclerView.ViewHolder(binding.root)
