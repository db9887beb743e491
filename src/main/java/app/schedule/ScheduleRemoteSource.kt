/*
 * Groups the schedule API with the mapper that ScheduleFeedLoader uses for paging totals.
 */
package app.schedule

import defaults.DocumentsApiDefaults
import network.ScheduleApi

class ScheduleRemoteSource(
    val api: ScheduleApi,
    val mapper: DocumentsApiDefaults,
)
