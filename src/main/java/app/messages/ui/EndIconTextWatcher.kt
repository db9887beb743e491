package app.messages.ui

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

/** Shows the field's end icon (send) only while the field holds text. */
class EndIconTextWatcher(private val textInput: TextInputLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Only null or empty text hides the icon, so whitespace alone still shows send.
        textInput.isEndIconVisible = !s.isNullOrEmpty()
    }
}
