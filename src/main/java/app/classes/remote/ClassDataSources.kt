package app.classes.remote

import app.assignments.api.AssignmentApi
import app.assignments.dto.AssignmentMapper

/**
 * Aggregates dependencies required by every source defined in this package.
 */
internal class ClassDataSources(
    val api: AssignmentApi,
    val mapper: AssignmentMapper,
)
