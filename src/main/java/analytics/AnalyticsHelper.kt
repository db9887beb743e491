package analytics

/**
 * The app's analytics helper; the documents share sheet holds one field of it and calls nothing
 * on it.
 */
class AnalyticsHelper
