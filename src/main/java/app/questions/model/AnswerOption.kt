package app.questions.model

/** A choice of a form question; its value is the choice's id. */
data class AnswerOption(
    val questionId: Int,
    val value: Int,
    val text: String
) {
    val id: Int get() = value

    /**
     * Declared outside the constructor, so selected is left out of equals, hashCode and copy.
     */
    var selected: Boolean = false
}
