/*
 * One page of schedule entries, where page and pageSize both default to 1.
 */
package app.athletics

class ScheduleList(
    val scoresSchedules: List<AthleticsScoreSchedule> = emptyList(),
    val page: Int = 1,
    val pageSize: Int = 1
)
