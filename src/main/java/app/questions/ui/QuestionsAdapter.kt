/*
 * Shows a form's questions in a RecyclerView with one row kind per Question subclass. Single
 * choice and multiple selection share the list row. Radio and check box rows rebuild their buttons
 * on every bind, and each button reports clicks through OptionClickListener. List rows hand their
 * options to a MultipleSelectionAdapter. Text rows write each edit into the question and tell the
 * view model. Buttons are built with the context captured when holders are created.
 */
package app.questions.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import app.questions.model.AnswerOption
import app.questions.model.Question
import com.branelor.duquoinil.databinding.QuestionRadioItemBinding
import com.branelor.duquoinil.databinding.QuestionSelectionItemBinding
import com.branelor.duquoinil.databinding.QuestionTextItemBinding
import com.google.android.material.radiobutton.MaterialRadioButton

/**
 * The form's questions, one row each by the kind of answer: radio choices, check boxes, a list of
 * several choices or of one choice, or a written answer. Answers count for the selected question.
 */
internal class QuestionsAdapter(val viewModel: FormV2DetailsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only assigning a new list redraws the rows. Changing a question in place triggers no redraw.
     */
    var questions: List<Question> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Radio choices; the drop-down line shows the chosen one.
     */
    inner class RadioQuestionHolder(val binding: QuestionRadioItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(question: Question) {
            binding.question = question
            binding.dropdown.text = question.options.firstOrNull { it.selected }?.text.orEmpty()
            // A recycled row still holds the previous question's buttons, so they are removed
            // before new ones are added.
            binding.radioGroup.removeAllViews()
            // The 0 here, and the 1 in check box rows, is passed to OptionClickListener as the
            // view type so the click can be told apart.
            question.options.forEach { option -> binding.radioGroup.addView(optionButton(question, option, this, 0)) }
            binding.executePendingBindings()
        }
    }

    /**
     * Check boxes, of which one counts.
     */
    inner class MultipleChoiceHolder(val binding: QuestionRadioItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(question: Question) {
            binding.question = question
            binding.dropdown.isVisible = false
            binding.radioGroup.removeAllViews()
            question.options.forEach { option -> binding.radioGroup.addView(optionButton(question, option, this, 1)) }
            binding.executePendingBindings()
        }
    }

    /**
     * A list of choices under a drop-down line that sums up the chosen ones.
     */
    inner class SelectionHolder(val binding: QuestionSelectionItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val selectedOptions: MutableList<AnswerOption> = mutableListOf()

        fun bind(question: Question) {
            binding.question = question
            // The held selection is rebuilt from the options on every bind, so a recycled holder
            // does not keep another question's picks.
            selectedOptions.clear()
            selectedOptions.addAll(question.options.filter { it.selected })
            // Multiple selection passes 3 and a toggle action that gets this holder. Any other
            // question here is cast to SingleChoiceQuestion. getItemViewType sends only those two
            // kinds to SELECTION, so the cast holds.
            val adapter = if (question is Question.MultipleSelectionQuestion) {
                MultipleSelectionAdapter(3, question, viewModel, SelectionToggleAction(this@QuestionsAdapter, question, this))
            } else {
                MultipleSelectionAdapter(1, question, viewModel, SingleChoiceSelectAction(this@QuestionsAdapter, question as Question.SingleChoiceQuestion))
            }
            binding.options.adapter = adapter
            adapter.submitList(question.options)
            binding.executePendingBindings()
        }
    }

    /**
     * A written answer.
     */
    inner class TextHolder(val binding: QuestionTextItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(question: Question.TextQuestion) {
            binding.question = question
            binding.answer.setText(question.answer)
            // Each edit stores the raw text in the question, and selectedValue treats blank text
            // as unanswered. The view model is notified after the answer is set.
            binding.answer.doAfterTextChanged {
                question.answer = it?.toString()
                viewModel.notifyQuestionChanged(question)
            }
            binding.executePendingBindings()
        }
    }

    /**
     * The button's view id is the option's id, and its checked state copies option.selected at
     * bind time.
     */
    private fun optionButton(question: Question, option: AnswerOption, holder: Any, viewType: Int) =
        MaterialRadioButton(context).apply {
            id = option.id
            text = option.text
            isChecked = option.selected
            setOnClickListener(OptionClickListener(question, holder, option, viewType, this@QuestionsAdapter))
        }

    /**
     * Set from the parent in onCreateViewHolder. optionButton reads it, so buttons can only be
     * built after a holder has been created.
     */
    private lateinit var context: android.content.Context

    override fun getItemCount() = questions.size

    /**
     * The when covers every subclass of the sealed Question, so no other value can come out of it.
     */
    override fun getItemViewType(position: Int) = when (questions[position]) {
        is Question.RadioChoiceQuestion -> RADIO
        is Question.CheckboxQuestion -> CHECKBOX
        is Question.MultipleSelectionQuestion, is Question.SingleChoiceQuestion -> SELECTION
        is Question.TextQuestion -> TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            RADIO -> RadioQuestionHolder(QuestionRadioItemBinding.inflate(inflater, parent, false))
            CHECKBOX -> MultipleChoiceHolder(QuestionRadioItemBinding.inflate(inflater, parent, false))
            SELECTION -> SelectionHolder(QuestionSelectionItemBinding.inflate(inflater, parent, false))
            else -> TextHolder(QuestionTextItemBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The holder was created for the view type of this same position, so the TextQuestion cast
     * matches.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val question = questions[position]
        when (holder) {
            is RadioQuestionHolder -> holder.bind(question)
            is MultipleChoiceHolder -> holder.bind(question)
            is SelectionHolder -> holder.bind(question)
            is TextHolder -> holder.bind(question as Question.TextQuestion)
        }
    }

    companion object {
        const val RADIO = 0
        const val CHECKBOX = 1
        const val SELECTION = 2
        const val TEXT = 3
    }
}
