package model

/** Which assignments of a class the list shows. */
enum class AssignmentFilter {
    /**
     * Entries keep this order, so NeedsAction has ordinal 0 and All 1.
     */
    NeedsAction,
    All
}
