package app.questions.ui

import app.questions.model.AnswerOption
import app.questions.model.Question
import com.branelor.duquoinil.R

/**
 * Lambda class for handling selection toggles in multiple-selection questions.
 *
 * @param selectionField The owner of the view model.
 * @param question The question being displayed.
 * @param state Cached UI state including bindings and selected options.
 */
internal class SelectionToggleAction(
    private val selectionField: QuestionsAdapter,
    private val question: Question.MultipleSelectionQuestion,
    private val state: QuestionsAdapter.SelectionHolder
) : Function1<AnswerOption, Unit> {

    /**
     * Marks the question changed after flipping the option, so listeners are notified on every
     * toggle, including one that empties the selection, and see the new answer.
     */
    override fun invoke(opt: AnswerOption) {
        opt.selected = !opt.selected

        selectionField.viewModel.notifyQuestionChanged(question)

        val selected = state.selectedOptions

        // Toggle presence in the selected list
        if (selected.contains(opt)) selected.remove(opt) else selected.add(opt)

        // Update dropdown display text
        val dd = state.binding.dropdown

        // With nothing selected the dropdown shows an empty string; otherwise it shows the count,
        // e.g. three checked options give the items_selected text formatted with 3.
        dd.setText(
            selected.isEmpty().let { if (it) "" else
                state.binding.root.context.getString(
                    R.string.items_selected,
                    selected.size
                )
            }
        )
    }
}
