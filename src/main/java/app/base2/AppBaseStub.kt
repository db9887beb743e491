package app.base2

import app.athletics.AthleticsScoreLine
import app.athletics.AthleticsScoreSchedule
import paging.PageFetcher
import responses.ScoresSchedulesResponse

/**
 * Maps the scores and schedules responses; paging figures come from PageFetcher.
 */
class AppBaseStub : PageFetcher() {

    /**
     * A null response or list gives no rows; missing flags are false and missing lines none.
     */
    fun mapScoresSchedulesResponse(response: ScoresSchedulesResponse?): List<AthleticsScoreSchedule> =
        response?.scoresSchedules.orEmpty().map {
            AthleticsScoreSchedule(
                it.id, it.awayScore, it.awayTeam, it.homeScore, it.homeTeam, it.title, it.address,
                it.formattedDate, it.day, it.month, it.year, it.time, it.latitude, it.longitude,
                it.isVersus ?: false,
                it.multiLine ?: false,
                it.scoreLines.orEmpty().map { line ->
                    AthleticsScoreLine(line.id.orEmpty(), line.isPrimary ?: false, line.text.orEmpty())
                }
            )
        }
}
