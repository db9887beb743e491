/*
 * One display line of a score, with an id and a primary flag.
 */
package app.scoreui

data class ScoreLineUi(
    val id: String,
    val isPrimary: Boolean,
    val text: String,
)
