package app.formanswers

import android.widget.CompoundButton
import android.widget.TextView

/**
 * One answer of a form under its field's name (key): what the field's view holds when asked; a
 * check box answers its choice's name while checked, else nothing.
 */
class FormAnswer(@JvmField val key: String, private val view: TextView) {
    /**
     * An unchecked box answers an empty string. A text field answers its text as typed, which may
     * also be empty.
     */
    fun answer(): String = if (view is CompoundButton && !view.isChecked) "" else view.text.toString()
}
