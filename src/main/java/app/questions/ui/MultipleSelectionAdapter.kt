/*
 * Shows a question's answer options in a RecyclerView list, one row per AnswerOption. Every row
 * gets the single view type passed to the constructor. A value of 1 inflates OptionListItemBinding
 * rows, 3 inflates SelectionItemBinding rows, and any other value fails when a holder is created.
 * On bind, each row's checkbox gets a ClickHandler carrying this adapter, the option and the
 * holder. List updates are diffed by option id, and equality decides whether a row is redrawn.
 */
package app.questions.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.clicks2.ClickHandler
import app.questions.model.AnswerOption
import app.questions.model.Question
import com.branelor.duquoinil.databinding.OptionListItemBinding
import com.branelor.duquoinil.databinding.SelectionItemBinding

/**
 * Adapter and ViewHolders for multiple selection questions.
 */
internal class MultipleSelectionAdapter(
    val viewType: Int,
    val questionType: Question,
    val viewModel: FormV2DetailsViewModel,
    val onItemClick: (AnswerOption) -> Unit
) : ListAdapter<AnswerOption, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun getItemViewType(position: Int): Int = viewType

    /**
     * Both branches do the same work on different binding types; a holder of neither class is left
     * unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OptionListViewHolder) {
            val item = getItem(position)
            holder.binding.setAnswerOption(item)
            holder.binding.checkBox.setOnClickListener(
                ClickHandler(this, item, holder)
            )
        } else if (holder is SelectionViewHolder) {
            val item = getItem(position)
            holder.binding.setAnswerOption(item)
            holder.binding.checkBox.setOnClickListener(
                ClickHandler(this, item, holder)
            )
        }
    }

    /**
     * Only view types 1 and 3 build holders. Any other value, including 0, ends in the
     * IllegalStateException thrown by error.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            1 -> {
                val binding = OptionListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                binding.setBindingState(binding.bindingState)
                OptionListViewHolder(binding)
            }

            3 -> {
                val binding = SelectionItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                binding.setBindingState(binding.bindingState)
                SelectionViewHolder(binding)
            }

            else -> error("Illegal view type")
        }

    /** ViewHolder for multiple option list items. */
    class OptionListViewHolder(
        @JvmField
        val binding: OptionListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    /** ViewHolder for multiple selection items. */
    class SelectionViewHolder(
        @JvmField
        val binding: SelectionItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    /** DiffUtil callback. */
    companion object {
        /**
         * areItemsTheSame matches by id, so an option whose other fields change keeps its row.
         * areContentsTheSame uses ==, so the row is rebound whenever the two options are not
         * equal.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AnswerOption>() {
            override fun areContentsTheSame(first: AnswerOption, second: AnswerOption): Boolean = first == second
            override fun areItemsTheSame(first: AnswerOption, second: AnswerOption): Boolean = first.id == second.id
        }
    }
}
