@file:JvmName("AppUtilsKt")

package app.base3

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.base3.OnboardingDialogFragment.Companion.DEFAULT_FLAGS
import com.branelor.duquoinil.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import androidx.core.util.PatternsCompat
import extensions.orFalse
import snackbar.SnackbarHelper

/**
 * Loads an AnimatedVectorDrawable resource into an [ImageView], starts it and
 * restarts it each time it ends.
 *
 * @param view The ImageView to load the animation into.
 * @param res The resource ID of the AnimatedVectorDrawable.
 */
fun loadAnimatedVector(view: ImageView, res: Int) {
    // If the resource cannot be loaded, create returns null, so the view is given a null drawable
    // and nothing starts.
    AnimatedVectorDrawableCompat
        .create(view.context, res)?.apply {
            registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable) {
                    // Restarting is posted rather than done inside the end callback, so the
                    // drawable is not started again from within its own callback.
                    view.post { this@apply.start() }
                }
            })
        }.run(view::setImageDrawable)
        .run { view.drawable as Animatable? }
        ?.run { start() }
}

/**
 * loadAnimatedVector called on the view.
 */
@JvmName("loadAnimatedVectorInto")
fun ImageView.loadAnimatedVector(res: Int) = loadAnimatedVector(this, res)

/**
 * Shares a text string using an Intent chooser.
 *
 * @param context The context to start the share intent.
 * @param txt The text string to share.
 */
fun shareText(context: Context, txt: String) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "text/plain"
    shareIntent.putExtra(Intent.EXTRA_TEXT, txt)
    context.startActivity(
        Intent.createChooser(
            shareIntent,
            context.getString(R.string.share_intent_text)
        )
    )
}

/**
 * Converts a dp value to pixels.
 *
 * @param dp The dp value to convert.
 * @return The equivalent value in pixels.
 */
fun dpToPx(dp: Int): Int {
    // This uses the system display density, not the context's, so resource overrides for one
    // context are not applied.
    val density: Float = Resources.getSystem().displayMetrics.density
    // The result is truncated, not rounded: at density 2.625, 3 dp gives 7.875 and returns 7.
    return (dp * density).toInt()
}

/**
 * dpToPx called on the dp value, and read from it as a property.
 */
@JvmName("dpToPxOf")
fun Int.dpToPx(): Int = dpToPx(this)

val Int.dpToPx: Int get() = dpToPx(this)

val Int.px: Int get() = dpToPx(this)

/**
 * Gets the path to the app's external Pictures directory.
 *
 * @receiver The fragment requesting the path.
 * @return The path to the Pictures directory.
 *   Null while shared storage is not available.
 */
fun Fragment.getPicturesDir(): String? = requireContext()
    .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    ?.path

/**
 * Formats a date string into a human-readable format.
 * e.g., "Jan 1 2024"
 * @receiver The date string to format.
 * @param excludeYear When true, the year is left out of the formatted date.
 * @return The formatted date string.
 */
fun String.formatDate(excludeYear: Boolean = true): String {
    val monthWithDate: String
    try {
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply {
            // Input is taken as UTC and converted to the device zone, so "2024-01-01T02:00:00" may
            // show as Dec 31 west of UTC.
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val formatter = DateFormatSymbols()
        val calendar = Calendar.getInstance()
        // If parse returns null the calendar keeps the current time, so today's date is shown
        // instead of "Unknown".
        parser.parse(this)?.let { calendar.time = it }
        // The time zone is set after the instant is set, so the fields are read in local time for
        // that instant.
        calendar.timeZone = TimeZone.getDefault()
        // With "%s %s" the year argument is passed but not used; with "%s %s %s"
        // "2024-01-01T12:00:00" gives "Jan 1 2024".
        monthWithDate = String.format(
            if (excludeYear) "%s %s" else "%s %s %s",
            formatter.shortMonths[calendar[Calendar.MONTH]],
            calendar[Calendar.DAY_OF_MONTH],
            calendar[Calendar.YEAR]
        )
    } catch (exception: ParseException) {
        exception.printStackTrace()
        return "Unknown"
    }
    return monthWithDate
}

/** A date of the rooms host as its day ("Jan 1 2024"); no date gives no text. */
fun String.toDateString(): String = if (isEmpty()) "" else formatDate(false)

/** A date of the rooms host as its time of day ("1:07 PM"); no date gives no text. */
fun String.toTimeString(): String = if (isEmpty()) "" else formatTime()

/** An assignment's due date as its day, shown like [toDateString]. */
fun String.toDueDateString(): String = toDateString()

/** An assignment's due date as its time of day, shown like [toTimeString]. */
fun String.toDueTimeString(): String = toTimeString()

/**
 * Formats a date string into a time string in 12 hour format.
 *
 * @receiver The date string to format.
 * @return The formatted time string.
 */
fun String.formatTime(): String {
    // This pattern has no fraction or trailing zone, but parse ignores extra text after a match,
    // so such input still parses.
    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    var time = ""
    try {
        val calendar = Calendar.getInstance().apply {
            timeZone = TimeZone.getDefault()
        }
        parser.parse(this)?.let { parsed ->
            calendar.time = parsed
            // HOUR runs from 0 to 11, so 0 is shown as 12: 00:05 becomes "12:05 AM" and 13:07
            // becomes "1:07 PM".
            time = "${if (calendar[Calendar.HOUR] == 0) "12" else calendar[Calendar.HOUR]}:" +
                    "${"%02d".format(calendar[Calendar.MINUTE])} " +
                    (if (calendar[Calendar.AM_PM] == Calendar.PM) "PM" else "AM")
        }
    } catch (_: ParseException) {
    }
    // On a parse failure the error is swallowed and an empty string is returned.
    return time.format()
}

/**
 * Converts a Date object to an ISO 8601 formatted string.
 *
 * @receiver The Date object to convert.
 * @return The ISO 8601 formatted string.
 */
fun Date.toIsoString(): String {
    // Three S print the milliseconds padded, so 5 ms appears as ".005".
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    return dateFormat.format(this)
}

/**
 * Formats a date string with six-digit fractional seconds into a human-readable format.
 *
 * @receiver The date string to format.
 * @param excludeYear When true, the year is left out of the formatted date.
 * @return The formatted date string.
 */
fun String.formatDateMicros(excludeYear: Boolean = false): String {
    // This matches formatDate; the fraction is left unread, as S would take its six digits for
    // milliseconds and move the time by up to about 16 minutes.
    val monthWithDate: String
    try {
        val parser =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
        val formatter = DateFormatSymbols()
        val calendar = Calendar.getInstance()
        parser.parse(this)?.let { calendar.time = it }
        calendar.timeZone = TimeZone.getDefault()
        monthWithDate = String.format(
            if (excludeYear) "%s %s" else "%s %s %s",
            formatter.shortMonths[calendar[Calendar.MONTH]],
            calendar[Calendar.DAY_OF_MONTH],
            calendar[Calendar.YEAR]
        )
    } catch (exception: ParseException) {
        exception.printStackTrace()
        return "Unknown"
    }
    return monthWithDate
}

/**
 * Formats a date string with six-digit fractional seconds into a time string.
 *
 * @receiver The date string to format.
 * @return The formatted time string.
 */
fun String.formatTimeMicros(): String {
    // The fraction is left unread here too.
    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    var time = ""
    try {
        val calendar = Calendar.getInstance().apply {
            timeZone = TimeZone.getDefault()
        }
        parser.parse(this)?.let { parsed ->
            calendar.time = parsed
            time = "${if (calendar[Calendar.HOUR] == 0) "12" else calendar[Calendar.HOUR]}:" +
                    "${"%02d".format(calendar[Calendar.MINUTE])} " +
                    (if (calendar[Calendar.AM_PM] == Calendar.PM) "PM" else "AM")
        }
    } catch (_: ParseException) {
    }
    return time.format()
}

/**
 * Extracts the last valid match from a given text using a predefined pattern.
 *
 * @param text The text to search for matches, or null.
 * @return The last valid match found in the text, or an empty string if no matches are found.
 */
fun formatLink(text: String?): String {
    val matcher = PatternsCompat.WEB_URL.matcher(text ?: "")
    // This starts as an empty string, so the !! below cannot fail.
    var lastMatch: String? = ""
    // Only the last match is kept; earlier matches are overwritten.
    while (matcher.find()) {
        lastMatch = matcher.group()
    }
    // The last match is tested again as a whole-string match, because find can accept text that
    // would not match on its own.
    return if (lastMatch!!.isNotEmpty() && PatternsCompat.WEB_URL.matcher(lastMatch)
            .matches()
    ) lastMatch else ""
}

/**
 * Resolves an attribute from the theme and returns its data value.
 *
 * @param context The context used to access the theme.
 * @param id The resource ID of the attribute.
 * @return The data value of the attribute.
 */
fun resolveAttrData(context: Context, @AttrRes id: Int): Int {
    val typedValue = TypedValue()
    // If the attribute does not resolve, typedValue.data stays at its default of 0.
    context.theme.resolveAttribute(id, typedValue, true)
    return typedValue.data
}

/**
 * resolveAttrData under the name some callers use, and as an extension of the context.
 */
fun getThemeColor(context: Context, @AttrRes id: Int): Int = resolveAttrData(context, id)

@JvmName("resolveContextAttrData")
fun Context.resolveAttrData(@AttrRes id: Int): Int = resolveAttrData(this, id)

/**
 * Hides the keyboard and clears focus from the given view.
 *
 * @receiver The view to use for context and window token.
 * @param focused The view that currently holds focus, or null.
 */
fun View.hideKeyboard(focused: View? = null) {
    // Clearing focus first keeps the focused field from asking for the keyboard again after it is
    // hidden.
    focused?.clearFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, DEFAULT_FLAGS)
}

/**
 * Checks if the keyboard is currently visible.
 *
 * @receiver A view attached to the window to check.
 * @return `true` if the keyboard is visible, `false` otherwise.
 */
val View.isKeyboardVisible: Boolean
    get() = ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()).orFalse()

/**
 * Shows a dialog with a title, message, and two buttons: Accept and Cancel
 *
 * @receiver The context to use for the dialog.
 * @param title The title of the dialog.
 * @param message The message of the dialog.
 * @param onAccept The lambda to run when the Accept button is pressed.
 * @param declineAction The lambda to run when the Cancel button is pressed.
 * @param acceptTxt The label of the Accept button.
 * @param declineTxt The label of the Cancel button.
 */
fun Context.showConfirmDialog(
    @StringRes title: Int = R.string.title,
    @StringRes message: Int = R.string.message,
    onAccept: () -> Unit = {},
    declineAction: () -> Unit = {},
    @StringRes acceptTxt: Int = R.string.accept_dialog,
    @StringRes declineTxt: Int = R.string.decline_dialog,
) {
    // The title and buttons take resolved strings, while the message takes its resource id
    // directly.
    MaterialAlertDialogBuilder(this).run {

        // Set title
        setTitle(this@showConfirmDialog.resources.getString(title))

        // Set message
        setMessage(message)

        // Set negative button
        setNegativeButton(
            this@showConfirmDialog.resources.getString(declineTxt)
        ) { _, _ -> declineAction() }

        // Set positive button
        setPositiveButton(
            this@showConfirmDialog.resources.getString(acceptTxt)
        ) { _, _ -> onAccept() }

        // Show dialog
        show()
    }
}

/**
 * Opens Google Maps with turn-by-turn navigation to the specified location.
 *
 * @param context The context to use for starting the activity.
 * @param lat The latitude of the destination.
 * @param lng The longitude of the destination.
 */
fun openMapsNavigation(context: Context, lat: String, lng: String) {
    try {
        // Latitude and longitude are inserted as given with no validation, so a bad value only
        // fails when the maps app reads it.
        val uri = "google.navigation:q=$lat,$lng"
        val map = Uri.parse(uri)
        val intent = Intent(Intent.ACTION_VIEW, map).apply {
            setPackage("com.google.android.apps.maps")
        }
        // With setPackage, this throws ActivityNotFoundException when that package is missing, and
        // the catch then shows the toast.
        context.startActivity(intent)
    } catch (_: ActivityNotFoundException) {
        Toast.makeText(
            context, context.getString(R.string.install_maps), Toast.LENGTH_LONG
        ).show()
    }
}

/**
 * Observes the result that a destination above this one hands back under [key] through the
 * saved state of this back stack entry; each result is handled once, then removed.
 */
fun <T> Fragment.observeNavigationResult(key: String, onResult: (T) -> Unit) {
    val handle = findNavController().currentBackStackEntry?.savedStateHandle ?: return
    handle.getLiveData<T>(key).observe(viewLifecycleOwner) {
        onResult(it)
        handle.remove<T>(key)
    }
}

/**
 * Shows a styled snackbar with a status indicator (success or error) and optional action.
 *
 * @receiver The root view to attach the snackbar.
 * @param messageRes The string resource ID of the message to display.
 * @param isError True to show error style, false for success style.
 * @param showAction Whether to show an action button.
 * @param buttonCallback The lambda to run when the action button is clicked.
 */
fun View.showStatusSnackbarRes(
    @StringRes messageRes: Int,
    isError: Boolean = false,
    showAction: Boolean = false,
    buttonCallback: () -> Unit = {}
) {
    // A null action is passed when no button should be shown.
    val action = if (showAction) View.OnClickListener { buttonCallback() } else null

    val text = resources.getString(messageRes)
    val icon = if (isError) R.drawable.ic_error else R.drawable.ic_success
    val background = resolveAttrData(context, if (isError) R.attr.colorError else R.attr.colorSuccess)
    val foreground = resolveAttrData(context, if (isError) R.attr.colorOnError else R.attr.colorOnSuccess)

    // build may return null, in which case no snackbar is shown.
    SnackbarHelper.builder
        .build(
            parent = this,
            message = text,
            actionClickCallback = action,
            icon = icon,
            backgroundColor = background,
            messageColor = foreground
        )?.show()
}

/**
 * Shows a styled snackbar with a status indicator (success or error) and optional action.
 *
 * @receiver The root view to attach the snackbar.
 * @param message The message to display in the snackbar.
 * @param isError True to show error style, false for success style.
 * @param showAction Whether to show an action button.
 * @param buttonCallback The lambda to run when the action button is clicked.
 */
fun View.showStatusSnackbar(
    message: String,
    isError: Boolean = false,
    showAction: Boolean = false,
    buttonCallback: () -> Unit = {}
) {
    // The same as the resource version, except that the text is given directly.
    val action = if (showAction) View.OnClickListener { buttonCallback() } else null

    val icon = if (isError) R.drawable.ic_error else R.drawable.ic_success
    val background = resolveAttrData(context, if (isError) R.attr.colorError else R.attr.colorSuccess)
    val foreground = resolveAttrData(context, if (isError) R.attr.colorOnError else R.attr.colorOnSuccess)

    SnackbarHelper.builder
        .build(
            parent = this,
            message = message,
            actionClickCallback = action,
            icon = icon,
            backgroundColor = background,
            messageColor = foreground
        )?.show()
}
