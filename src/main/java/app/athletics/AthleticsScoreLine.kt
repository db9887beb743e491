/*
 * A single text line of a score, with an id and a primary flag.
 */
package app.athletics

data class AthleticsScoreLine(
    val id: String,
    val isPrimary: Boolean,
    val text: String
)
