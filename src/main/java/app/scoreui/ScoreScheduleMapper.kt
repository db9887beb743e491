package app.scoreui

/**
 * Handed to the athletics sources with the repository; the sources map their rows themselves.
 */
class ScoreScheduleMapper
