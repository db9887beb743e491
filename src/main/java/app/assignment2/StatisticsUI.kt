/*
 * Holds an assignment's submission counts as strings that default to empty.
 */
package app.assignment2

data class StatisticsUI(
    val totalAssigned: String = "",
    val totalSubmitted: String = "",
    val unreviewedSubmissionsCount: String = ""
)
