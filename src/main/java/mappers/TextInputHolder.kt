package mappers

import android.view.View
import app.clicks.ClickDispatcher
import app.messages.ui.EndIconVisibilityListener
import com.google.android.material.textfield.TextInputLayout

/**
 * A message field (a TextInputLayout): its end icon, shown while the field holds text, hands the
 * text to onSubmit and clears the field (ClickDispatcher).
 */
class TextInputHolder(val layout: View, val onSubmit: (String) -> Unit) {
    /**
     * The cast throws ClassCastException when layout is not a TextInputLayout.
     */
    init {
        (layout as TextInputLayout).addOnEditTextAttachedListener(EndIconVisibilityListener.INSTANCE)
        // One dispatcher per holder; the click reaches this holder and its onSubmit.
        layout.setEndIconOnClickListener(ClickDispatcher(this))
    }
}
