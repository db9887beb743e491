/*
 * Turns a UTC timestamp string into relative or formatted text before display. setText parses the
 * leading yyyy-MM-dd'T'HH:mm:ss part, takes the time elapsed since then, and chooses a string
 * resource by span: a year or more, 2 to 364 days, one day, 1 to 23 hours, 2 to 59 minutes, or
 * just now. Every branch except just now has a condensed form selected by the condensed attribute.
 * Blank text, the text "null", unparseable text or a blank result all leave the original text
 * shown unchanged.
 */
package com.branelor.core_ui.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.branelor.duquoinil.R
import extensions.isWhiteSpaceOrEmpty
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@SuppressLint("ResourceType")
class TimeAgo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs, 0) {

    companion object {
        /**
         * Index 1 of this array is the condensed flag read in init.
         */
        val STYLE_ATTRIBUTES = intArrayOf(
            android.R.attr.text,
            R.attr.condensed,
        )
    }

    /**
     * Text from the XML text attribute is set by the superclass constructor before this property
     * and the init below run, so that first text is formatted with the non-condensed strings.
     */
    var isCondensed: Boolean = false

    init {
        // Parse styled attributes
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, STYLE_ATTRIBUTES)
            isCondensed = a.getBoolean(1, false)
            a.recycle()
        }
    }

    /**
     * Calendar.MONTH is zero-based, matching the order of shortMonths, so 0 gives January's
     * abbreviation in the default locale.
     */
    fun getShortMonth(monthInt: Int): String {
        val months = DateFormatSymbols().shortMonths
        return months[monthInt]
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        val dateStr = text.toString()
        var displayStr = ""

        try {
            var output: String? = null

            // A null text becomes the string "null" through toString, so it is rejected here too.
            if (!dateStr.isWhiteSpaceOrEmpty() && dateStr != "null"){
                output = dateStr
            }

            if (output != null) {
                // Expects e.g. 2020-01-05T10:30:00.0Z, in UTC; the fraction is left unread, as S
                // would take six digits for milliseconds.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                // parse reads only the leading match and ignores the remaining characters.
                val date = sdf.parse(output)
                if (date != null) {

                    val currentDate = Calendar.getInstance().time

                    // Each unit below is truncated from this one difference: 90 minutes gives days
                    // 0, hours 1, min 90, which takes the hours branch. A future date gives
                    // negative values and ends in just now.
                    val timeMills = currentDate.time - date.time
                    val days = TimeUnit.MILLISECONDS.toDays(timeMills)
                    val hours = TimeUnit.MILLISECONDS.toHours(timeMills)
                    val min = TimeUnit.MILLISECONDS.toMinutes(timeMills)

                    // The calendar uses the device's default time zone, so the displayed clock
                    // time is local even though parsing was in UTC.
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = date.time

                    // Branches run from coarsest to finest.
                    if (days >= 365L && displayStr.isWhiteSpaceOrEmpty()) {

                        // HOUR runs 0 to 11 with 0 meaning 12 o'clock, so (h + 11) % 12 + 1 maps 0
                        // to 12 and 5 to 5; an AM_PM value of 1 means PM.
                        val yearString = context.getString(
                            R.string.full_year,
                            getShortMonth(calendar[Calendar.MONTH]),
                            calendar[Calendar.DAY_OF_MONTH],
                            calendar[Calendar.YEAR],
                            (calendar[Calendar.HOUR] + 11) % 12 + 1,
                            calendar[Calendar.MINUTE],
                            if (calendar[Calendar.AM_PM] == 1) "PM" else "AM",
                        )

                        displayStr = if (isCondensed) {
                            val cYearString = context.getString(
                                R.string.condensed_year,
                                getShortMonth(calendar[Calendar.MONTH]),
                                calendar[Calendar.DAY_OF_MONTH],
                                calendar[Calendar.YEAR],
                            )
                            cYearString
                        } else {
                            yearString
                        }

                    } else if (days in 2..364 && displayStr.isWhiteSpaceOrEmpty()) {

                        // The weekdays array is indexed by Calendar.DAY_OF_WEEK values 1 to 7.
                        val dayOfTheWeek = DateFormatSymbols().weekdays

                        val weekString = context.getString(
                            R.string.full_week,
                            dayOfTheWeek[calendar[Calendar.DAY_OF_WEEK]],
                            getShortMonth(calendar[Calendar.MONTH]),
                            calendar[Calendar.DAY_OF_MONTH],
                            (calendar[Calendar.HOUR] + 11) % 12 + 1,
                            calendar[Calendar.MINUTE],
                            if (calendar[Calendar.AM_PM] == 1) "PM" else "AM"
                        )
                        val days_c = if (isCondensed) {
                            context.getString(
                                R.string.condensed_week,
                                getShortMonth(calendar[Calendar.MONTH]),
                                calendar[Calendar.DAY_OF_MONTH],
                            )
                        } else {
                            weekString
                        }

                        displayStr = days_c

                    } else if (days == 1L && displayStr.isWhiteSpaceOrEmpty()) {
                       // Days are counted in whole 24-hour periods, so anything from 24 to 47
                       // hours ago lands here, whatever the calendar dates.
                       val yesterday = context.getString(
                           R.string.full_yesterday,
                           (calendar[Calendar.HOUR] + 11) % 12 + 1,
                           calendar[Calendar.MINUTE],
                           if (calendar[Calendar.AM_PM] == 1) "PM" else "AM",
                       )
                        displayStr = if (isCondensed){
                                context.getString(R.string.condensed_yesterday)
                            } else {
                                yesterday
                            }

                    } else if (hours >= 1L && displayStr.isWhiteSpaceOrEmpty()) {
                        // Reached only for 1 to 23 hours, since 24 hours or more is one day or
                        // more.
                        displayStr = context.getString(
                            R.string.full_hours_ago.takeIf { !isCondensed }
                            ?: R.string.condensed_hours, hours.toLong())
                    } else if (min in 2..59L && displayStr.isWhiteSpaceOrEmpty()) {
                        // An elapsed time of exactly one minute falls through to just now.
                        displayStr = context.getString(
                            R.string.full_minutes_ago.takeIf { !isCondensed }
                                ?: R.string.condensed_minutes, min)
                    } else if (displayStr.isWhiteSpaceOrEmpty()) {
                        displayStr = context.getString(R.string.full_just_now)
                    }


                }
            }
        } catch (e: ParseException) {
            // Parse failures are only logged; displayStr stays empty, so the original text is
            // shown.
            e.printStackTrace()
        }

        // A blank resource string also falls back to the original text.
        val shownStr = if (displayStr.isWhiteSpaceOrEmpty()) null else displayStr

        super.setText(shownStr ?: text, type)
    }

}
