/*
 * Shows each school summary as a data-bound row: createHolder inflates the row layout and gives it
 * the shared view model, and onBindViewHolder then sets only the school for that position. The
 * diff callback treats two rows with the same id as the same item, and redraws a matched row when
 * any of its fields differ.
 */
package app.menu.schools

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import app.recycler.base.BaseListAdapter
import com.branelor.duquoinil.R
import databinding.SchoolsMenuItemBinding
import app.organization.model.OrganizationSummary

internal class SchoolsAdapter(private val viewModel: SchoolsMenuViewModel) : BaseListAdapter<OrganizationSummary, SchoolViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: SchoolViewHolder, position: Int) {
        val school = getItem(position)
        holder.binding.school = school
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): SchoolViewHolder {
        val holder = DataBindingUtil.inflate<SchoolsMenuItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.schools_menu_item, parent, false
        ).apply {
            // Set once per created holder rather than on every bind, since the same view model
            // serves every row.
            viewModel = this@SchoolsAdapter.viewModel
        }
        return SchoolViewHolder(holder)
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
