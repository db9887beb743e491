/*
 * Holds an optional start and end, both strings and both null by default.
 */
package app.menu

class DateRange(val start: String? = null, val end: String? = null)
