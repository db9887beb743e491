/*
 * Gson shapes of one paged scores-and-schedules list: the response holds the items and a PageMeta,
 * whose links.next shows whether another page follows. Each item carries both teams' scores, its
 * date split into text parts and optional score lines.
 */
package responses

import com.google.gson.annotations.SerializedName
import paging.PageMeta

/** One page of GET v2/s/[section_id]/scores_schedules.json. */
data class ScoresSchedulesResponse(
    @SerializedName("scores_schedules") val scoresSchedules: List<ScoreScheduleDto>? = null,
    @SerializedName("meta") val paging: PageMeta? = null
)

/**
 * Every field is nullable with a null default, so any key the server omits stays null. Scores,
 * dates and coordinates arrive as strings, not numbers.
 */
data class ScoreScheduleDto(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("away_score") val awayScore: String? = null,
    @SerializedName("away_team") val awayTeam: String? = null,
    @SerializedName("home_score") val homeScore: String? = null,
    @SerializedName("home_team") val homeTeam: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("formatted_date") val formattedDate: String? = null,
    @SerializedName("day") val day: String? = null,
    @SerializedName("month") val month: String? = null,
    @SerializedName("year") val year: String? = null,
    @SerializedName("time") val time: String? = null,
    @SerializedName("latitude") val latitude: String? = null,
    @SerializedName("longitude") val longitude: String? = null,
    @SerializedName("is_versus") val isVersus: Boolean? = null,
    @SerializedName("multi_line") val multiLine: Boolean? = null,
    @SerializedName("score_lines") val scoreLines: List<ScoreLineDto>? = null
)

/**
 * A score line's id is a string, unlike the Long id of its schedule item.
 */
data class ScoreLineDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("is_primary") val isPrimary: Boolean? = null,
    @SerializedName("text") val text: String? = null
)
