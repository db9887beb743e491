package calendarmodule

/** Dagger module of the calendar, notifications and submission APIs; RetrofitApiProvider holds it and inlines its provider bodies. */
class CalendarModule
