/*
 * Handles a click on an answer option by updating the options' selected flags and the question's
 * widgets, then telling the view model the question changed. The casts assume the question and
 * holder match the view type and throw ClassCastException otherwise. Changes happen only while
 * this question is the view model's selectedQuestion. Otherwise the radio path ignores the click,
 * and the checkbox path re-checks the group from the question's stored value.
 */
package app.questions.ui

import android.view.View
import app.questions.model.AnswerOption
import app.questions.model.Question

/**
 * OnClickListener for the answer options of:
 *  - Radio Choice questions (RadioQuestionHolder), view type 0
 *  - Checkbox questions (MultipleChoiceHolder), any other view type
 */
internal class OptionClickListener(
    private val question: Question,
    private val holder: Any,
    private val option: AnswerOption,
    private val viewType: Int,
    private val field: QuestionsAdapter
) : View.OnClickListener {

    override fun onClick(view: View) {

        when (viewType) {
            0 -> {
                val q = question as Question.RadioChoiceQuestion
                val holderTyped = holder as QuestionsAdapter.RadioQuestionHolder

                if (field.viewModel.selectedQuestion.value == question) {

                    val radioButton = view as com.google.android.material.radiobutton.MaterialRadioButton

                    // This is read before the options are reset below, so it holds the answer as
                    // it was before this click. It is an unchecked cast, so a stored value that is
                    // not an Int throws.
                    val selectedId = field.viewModel.selectedQuestion.value
                        ?.selectedValue() as Int?

                    // Reset all options
                    q.options.forEach { it.selected = false }

                    // A click on the option that was already the answer, while its button is
                    // checked, clears the choice: the dropdown text is emptied and the group
                    // unchecked. Any other click shows the option's text.
                    if (selectedId != null && option.id == selectedId && radioButton.isChecked) {
                        holderTyped.binding.dropdown.setText("")
                        holderTyped.binding.radioGroup.clearCheck()
                    } else {
                        holderTyped.binding.dropdown.setText(option.text)
                    }

                    option.selected = radioButton.isChecked

                    holderTyped.bind(q)

                    field.viewModel.notifyQuestionChanged(question)
                }
            }

            else -> {
                val q = question as Question.CheckboxQuestion
                val holderTyped = holder as QuestionsAdapter.MultipleChoiceHolder

                val radioButton = view as com.google.android.material.radiobutton.MaterialRadioButton

                if (field.viewModel.selectedQuestion.value == question) {

                    // Safe cast: a stored value that is not an Int counts as no selection, and the
                    // other options then keep their flags.
                    val selectedId = field.viewModel.selectedQuestion.value
                        ?.selectedValue() as? Int

                    if (selectedId != null) {
                        // Reset all options
                        q.options.forEach { it.selected = false }

                        if (option.id == selectedId && radioButton.isChecked) {
                            holderTyped.binding.radioGroup.clearCheck()
                        }
                    }

                    option.selected = radioButton.isChecked

                    field.viewModel.notifyQuestionChanged(question)

                } else {
                    // Restore the question's stored selection
                    val idSelected = q.selectedValue()

                    if (idSelected != null) {
                        holderTyped.binding.radioGroup.check(idSelected)
                    } else {
                        holderTyped.binding.radioGroup.clearCheck()
                    }
                }
            }
        }
    }
}
