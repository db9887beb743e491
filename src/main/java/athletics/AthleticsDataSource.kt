/*
 * Supplies pages of score schedules to a paged list. Each page comes from a ScoresPageLoader built
 * with the filter ids and tag, and a null tag is sent as an empty string. Each schedule then
 * becomes a ScoreScheduleUi, with missing text fields set to empty strings and a missing id set to
 * 0.
 */
package athletics

import app.athletics.ScheduleList
import app.scoreui.ScoreLineUi
import app.scoreui.ScoreScheduleMapper
import app.scoreui.ScoreScheduleUi
import pagination.BaseListDataSource
import scores.ScoresPageLoader
import scores.ScoresRepository

class AthleticsDataSource(
    private val repository: ScoresRepository,
    private val mapper: ScoreScheduleMapper,
    private val filterIds: String,
    private val filterTag: String?,
) : BaseListDataSource<ScoreScheduleUi, ScheduleList>() {

    override fun fetchPage(page: Int, pageSize: Int) =
        ScoresPageLoader(repository, pageSize, filterIds, filterTag.orEmpty(), page)
            .flow


    /**
     * The response's page size field is reported as the total count.
     */
    override fun getTotalCount(data: ScheduleList) =
        data.pageSize

    /**
     * The page number of the loaded response is reported as the last page.
     */
    override fun getLastPage(data: ScheduleList) =
        data.page

    override fun toListItems(data: ScheduleList): List<ScoreScheduleUi> {
        return data.scoresSchedules.map {
            // Arguments are positional, so their order must match the ScoreScheduleUi constructor.
            ScoreScheduleUi(
                it.id ?: 0,
                it.awayScore ?: "",
                it.awayTeam ?: "",
                it.homeScore ?: "",
                it.homeTeam ?: "",
                it.title ?: "",
                it.address ?: "",
                it.formattedDate ?: "",
                it.day ?: "",
                it.month ?: "",
                it.year ?: "",
                it.time ?: "",
                it.latitude ?: "",
                it.longitude ?: "",
                it.isVersus,
                it.multiLine,
                it.scoreLines.map { line ->
                    ScoreLineUi(
                        line.id,
                        line.isPrimary,
                        line.text,
                    )
                }.toMutableList(),
            )
        }
    }




}
