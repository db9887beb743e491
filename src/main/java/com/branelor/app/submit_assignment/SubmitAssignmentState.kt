package com.branelor.app.submit_assignment

/** What the submit button does, and so its text. */
enum class SubmitAssignmentState {
    /**
     * One value for each action the submit button can take.
     */
    SUBMIT,
    RESUBMIT,
    MARK_AS_DONE
}

/** Where a submission stands; it starts as Pending. */
enum class SubmitState {
    /**
     * Pending is the only value, so every submission reads as Pending.
     */
    Pending
}
