/*
 * Holds one student's submission for an assignment and nests its ContentUI; every field has a
 * default, so an empty instance can be built.
 */
package com.branelor.app.submit_assignment

import androidx.annotation.Keep

@Keep
data class SubmissionUI(
    val id: String = "",
    val classId: String = "",
    val studentId: String = "",
    val assignmentId: String = "",
    val reviewed: Boolean = false,
    val turnedIn: Boolean = false,
    val grade: String = "",
    val draftGrade: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
    val turnedInAtFormat: String = "",
    val turnedInDate: String = "",
    val turnedInTime: String = "",
    val reviewedAt: String = "",
    val content: ContentUI = ContentUI(),
    val feedback: String = "",
    val studentName: String = ""
) {
    /**
     * turnedInAtFormat is used as the format string, with turnedInDate and then turnedInTime as
     * its arguments; "%s at %s" with "day" and "time" gives "day at time". The value is rebuilt on
     * each read.
     */
    val formattedTurnedInDate: String
        get() = String.format(
            turnedInAtFormat,
            turnedInDate,
            turnedInTime
        )
}
