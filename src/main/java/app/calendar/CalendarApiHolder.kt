/*
 * Wraps a CalendarApi instance in a holder that CalendarDataSource takes for its network call.
 */
package app.calendar

class CalendarApiHolder(val calendarAPI: CalendarApi)
