package app.questions.model

import app.forms.model.FormV2Element

/**
 * A question of a v2 form, by the kind of answer its element takes: one radio choice, one check
 * box, several choices from a list, one choice from a list, or a written answer.
 */
sealed class Question(val element: FormV2Element, val options: List<AnswerOption>) {

    /**
     * The answer: the chosen option's id, the chosen ids, or the text; null while unanswered.
     */
    abstract fun selectedValue(): Any?

    val isUnanswered: Boolean get() = selectedValue() == null

    // An optional question is always valid; a required one once answered
    val isValid: Boolean get() = !element.isRequired || !isUnanswered

    class RadioChoiceQuestion(element: FormV2Element, options: List<AnswerOption>) : Question(element, options) {
        /**
         * Only the first selected option counts, whatever else is marked.
         */
        override fun selectedValue(): Int? = options.firstOrNull { it.selected }?.id
    }

    class CheckboxQuestion(element: FormV2Element, options: List<AnswerOption>) : Question(element, options) {
        /**
         * Same rule as a radio choice: the first checked option is the answer, the rest are
         * ignored.
         */
        override fun selectedValue(): Int? = options.firstOrNull { it.selected }?.id
    }

    class MultipleSelectionQuestion(element: FormV2Element, options: List<AnswerOption>) : Question(element, options) {
        /**
         * Null rather than an empty list when nothing is chosen, so no choice counts as
         * unanswered.
         */
        override fun selectedValue(): List<Int>? = options.filter { it.selected }.map { it.id }.takeIf { it.isNotEmpty() }
    }

    class SingleChoiceQuestion(element: FormV2Element, options: List<AnswerOption>) : Question(element, options) {
        override fun selectedValue(): Int? = options.firstOrNull { it.selected }?.id
    }

    class TextQuestion(element: FormV2Element) : Question(element, emptyList()) {
        var answer: String? = null
        /**
         * A blank answer counts as none, so spaces alone leave a required question invalid.
         */
        override fun selectedValue(): String? = answer?.takeIf { it.isNotBlank() }
    }

    /**
     * A new element type must be added here, or it silently becomes a written answer.
     */
    companion object {
        /**
         * The question for an element, by its element_type; an unknown type takes a written answer.
         */
        fun of(element: FormV2Element, options: List<AnswerOption>): Question = when (element.elementType) {
            "radio" -> RadioChoiceQuestion(element, options)
            "checkbox" -> CheckboxQuestion(element, options)
            "multiple_selection" -> MultipleSelectionQuestion(element, options)
            "dropdown" -> SingleChoiceQuestion(element, options)
            else -> TextQuestion(element)
        }
    }
}
