/*
 * An input field meant to sit inside a TextInputLayout, which it reaches through its grandparent.
 * setError stores a flag, sets or clears the layout's error and refreshes the drawable state, so
 * onCreateDrawableState merges in the custom error state. The layout's end icon shows while the
 * field has focus and is hidden after each setText.
 */
package com.branelor.core_ui.customviews

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.branelor.duquoinil.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class RequiredFieldTextInputEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context,attrs, R.attr.editTextStyle) {
    private var hasError = false
    private val errorStateSet = intArrayOf(R.attr.state_error)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so the error state can be merged into the returned array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        if (hasError)
            mergeDrawableStates(drawableState, errorStateSet)

        return drawableState
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        getTextInputLayout().isEndIconVisible = focused
    }

    fun setError(error: Boolean) {
        hasError = error
        // A single space puts the layout into error state with blank text; null clears it.
        getTextInputLayout().error = if (error) " " else null
        if (error) {
            // The layout's second child is hidden when an error is set, and this method does not
            // show it again.
            getTextInputLayout().getChildAt(1).visibility = View.GONE
        }
        refreshDrawableState()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Posted so the hide runs after the current message finishes, regardless of focus.
        post { getTextInputLayout().isEndIconVisible = false }
    }

    /**
     * Throws ClassCastException if the grandparent is not a TextInputLayout.
     */
    private fun getTextInputLayout() = parent.parent as TextInputLayout
}
