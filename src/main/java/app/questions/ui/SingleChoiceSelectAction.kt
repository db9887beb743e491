package app.questions.ui

import app.questions.model.AnswerOption
import app.questions.model.Question

/**
 * Lambda class for selecting an option in a single-choice question.
 *
 * @param questionField The owner of the view model.
 * @param question The question being answered.
 */
internal class SingleChoiceSelectAction(
    private val questionField: QuestionsAdapter,
    private val question: Question.SingleChoiceQuestion
) : Function1<AnswerOption, Unit> {

    /**
     * Only acts while the question is the selected one:
     * - Clears previous single-choice selection
     * - Toggles selection of the clicked option
     */
    override fun invoke(option: AnswerOption) {
        // Clicks on a question other than the selected one are ignored: no notification and no
        // change to any option.
        if (questionField.viewModel.selectedQuestion.value != question) return

        // Clear all selections
        val wasSelected = option.selected
        question.options.forEach { it.selected = false }

        // Toggle selection of clicked option
        option.selected = !wasSelected

        questionField.viewModel.notifyQuestionChanged(question)
    }
}
