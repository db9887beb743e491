/*
 * Display model for a scheduled game: teams, scores, title, venue, split date parts and
 * coordinates as optional strings, plus layout flags and score lines.
 */
package app.scoreui

data class ScoreScheduleUi(

    val id: Long? = 0L,
    val awayScore: String? = null,
    val awayTeam: String? = null,
    val homeScore: String? = null,
    val homeTeam: String? = null,
    val title: String? = null,

    val address: String? = null,
    val formattedDate: String? = null,
    val day: String? = null,
    val month: String? = null,
    val year: String? = null,
    val time: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val isVersus: Boolean = false,
    val multiLine: Boolean = false,
    val scoreLines: MutableList<ScoreLineUi> = arrayListOf(),
) {
    /**
     * A mutable flag declared in the class body, so it is left out of the generated equals,
     * hashCode and copy.
     */
    @JvmField
    var selected: Boolean = false
}
