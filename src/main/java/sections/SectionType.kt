package sections

/** The kind of a school's section; the section table stores its ordinal. */
enum class SectionType {
    /**
     * The ordinal is stored, so new kinds go at the end and none is reordered or removed.
     */
    HOME, COMBINED_FEED, LIVE_FEED, NEWS, EVENTS, ATHLETICS, STAFF, DINING, NOTIFICATIONS, DOCUMENT,
    HTML5, FORMS, FORMS_V2
}
