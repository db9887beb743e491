package snackbar

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar

/**
 * Builds the app's status snackbars: the message with a leading icon, on a solid colour.
 */
object SnackbarHelper {

    /**
     * One shared builder; it holds no state between builds.
     */
    val builder = Builder()

    class Builder {
        /**
         * Returns null when [parent] has no container that a snackbar can be shown in.
         */
        fun build(
            parent: View,
            message: String,
            actionClickCallback: View.OnClickListener?,
            @DrawableRes icon: Int,
            @ColorInt backgroundColor: Int,
            @ColorInt messageColor: Int
        ): Snackbar? = try {
            // Snackbar.make throws IllegalArgumentException when no parent above the view can hold
            // a snackbar; the catch turns that into null.
            Snackbar.make(parent, message, Snackbar.LENGTH_LONG).apply {
                setBackgroundTint(backgroundColor)
                setTextColor(messageColor)
                actionClickCallback?.let {
                    // The action appears only with a callback and is always labelled with the
                    // platform's OK.
                    setAction(android.R.string.ok, it)
                    setActionTextColor(messageColor)
                }
                // Material's own message view; the relative start side puts the icon on the right
                // in right-to-left layouts. An icon of 0 shows none.
                view.findViewById<TextView>(R.id.snackbar_text)
                    ?.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            }
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
