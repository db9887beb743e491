/*
 * Lists forms a page at a time. The diff callback treats rows with equal ids as the same form and
 * redraws them only when the whole FormV2 differs. refresh passes the call to the view model.
 */
package forms

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.branelor.duquoinil.R
import com.branelor.media.forms_v2.provider.domain.models.FormV2
import databinding.FormsV2ListItemBinding

/**
 * The forms, one row each; a row opens its form's questions.
 */
class FormsV2Adapter(private val viewModel: FormsV2ViewModel) :
    PagedListAdapter<FormV2, FormsV2Adapter.FormHolder>(object : DiffUtil.ItemCallback<FormV2>() {
        override fun areItemsTheSame(oldItem: FormV2, newItem: FormV2) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: FormV2, newItem: FormV2) = oldItem == newItem
    }) {

    class FormHolder(val binding: FormsV2ListItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A new search text loads the list anew.
     */
    fun refresh() = viewModel.refresh()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FormHolder(FormsV2ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FormHolder, position: Int) {
        val form = getItem(position)
        holder.binding.form = form
        holder.binding.root.setOnClickListener {
            // getItem can return null for a row that is not yet loaded, so a tap on such a row
            // does nothing. Otherwise the form goes to the details screen under the key "form".
            form?.let { it1 -> it.findNavController().navigate(R.id.action_formsV2Fragment_to_formV2DetailsFragment, bundleOf("form" to it1)) }
        }
        /**
         * Binds right away so the row shows its new form before layout.
         */
        holder.binding.executePendingBindings()
    }
}
