package app.classes.model

import extensions.toCalendar
import java.text.SimpleDateFormat
import java.util.Locale

/** A "yyyy-MM-dd" date as shown on a card ("Jan 5"); empty when it is none. */
fun String?.format(): String =
    this?.toCalendar()?.let { SimpleDateFormat("MMM d", Locale.getDefault()).format(it.time) }.orEmpty()
