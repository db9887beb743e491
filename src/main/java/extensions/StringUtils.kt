package extensions

import android.net.Uri
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * True for null, for empty text and for text of only whitespace.
 */
fun String?.isWhiteSpaceOrEmpty(): Boolean = isNullOrBlank()

/** Text that is not a whole number reads as zero. */
fun String?.toLongOrZero(): Long = this?.toLongOrNull() ?: 0L

/** Parses a "yyyy-MM-dd" date; null when the text is not one. */
fun String.toCalendar(): Calendar? = try {
    // A new formatter on each call, as SimpleDateFormat is not thread-safe; the date is read in
    // the device's time zone.
    SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(this)?.let { date ->
        Calendar.getInstance().apply { time = date }
    }
} catch (_: ParseException) {
    null
}

/** The host of a link ("docs.google.com" for "https://docs.google.com/a"), else the text itself. */
fun String.extractValidUrlDomain(): String = Uri.parse(this).host ?: this
