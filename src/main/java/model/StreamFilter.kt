package model

/** Which posts of a class's stream are listed. */
enum class StreamFilter {
    /**
     * Entries keep this order: All 0, Announcements 1, Assignment 2.
     */
    All,
    Announcements,
    Assignment
}
