/*
 * Turns a form element's choices into answer options, one per choice, in the same order, keeping
 * the question id and title.
 */
package app.questions.ui

import app.forms.model.ElementChoice
import app.questions.model.AnswerOption

class ElementChoiceMapper {
    fun mapChoices(
        choices: List<ElementChoice>
    ): List<AnswerOption> {
        return mutableListOf<AnswerOption>().apply {
            // Each option is added to the list that apply returns.
            choices.map { choice ->
                add(
                    AnswerOption(
                        questionId = choice.questionId,
                        value = choice.id.toInt(),
                        text = choice.title
                    )
                )
            }
        }
    }
}
