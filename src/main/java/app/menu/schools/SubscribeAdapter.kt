/*
 * Lists schools as subscribe rows through a plain ListAdapter: each created row is inflated from
 * its generated binding and given the shared view model, and each bind sets just the school at
 * that position. Rows match by id, and a matched row is redrawn when any of its fields differ.
 */
package app.menu.schools

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import databinding.SchoolsMenuSubscribeItemBinding
import app.organization.model.OrganizationSummary

internal class SubscribeAdapter(private val viewModel: SchoolsMenuViewModel) :
    ListAdapter<OrganizationSummary, SubscribeViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: SubscribeViewHolder, position: Int) {
        val school = getItem(position)
        holder.binding.school = school
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscribeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = SchoolsMenuSubscribeItemBinding.inflate(
            inflater,
            parent, false
        ).apply {
            // Set once per created holder, since the same view model serves every row.
            viewModel = this@SubscribeAdapter.viewModel
        }
        return SubscribeViewHolder(binding)
    }

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<OrganizationSummary>() {

            override fun areContentsTheSame(oldItem: OrganizationSummary, newItem: OrganizationSummary): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: OrganizationSummary, newItem: OrganizationSummary): Boolean =
                oldItem.id == newItem.id

        }

    }

}
