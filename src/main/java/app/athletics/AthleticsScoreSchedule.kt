/*
 * One athletics schedule entry: teams, scores, title, place, date parts and time, all kept as
 * nullable strings, plus optional score lines.
 */
package app.athletics

/**
 * Every field has a default, so AthleticsScoreSchedule() gives id 0, all text null, both flags
 * false and no score lines.
 */
data class AthleticsScoreSchedule(
    val id: Long? = 0L,
    val awayScore: String? = null,
    val awayTeam: String? = null,
    val homeScore: String? = null,
    val homeTeam: String? = null,
    val title: String? = null,
    val address: String? = null,
    val formattedDate : String? = null,
    val day: String? = null,
    val month: String? = null,
    val year: String? = null,
    val time: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val isVersus : Boolean = false,
    val multiLine: Boolean = false,
    val scoreLines: List<AthleticsScoreLine> = emptyList()
)
