/*
 * When a TextInputLayout receives its EditText, this listener attaches an EndIconTextWatcher to it
 * and sets the end icon's starting visibility, shown only if the field already has focus and holds
 * text.
 */
package app.messages.ui;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;

public final class EndIconVisibilityListener implements TextInputLayout.OnEditTextAttachedListener {
    /**
     * Holds no state, so one shared instance can serve every layout.
     */
    public static final EndIconVisibilityListener INSTANCE = new EndIconVisibilityListener();

    @Override
    public final void onEditTextAttached(TextInputLayout textInput) {
        boolean visible;
        EditText editText = textInput.getEditText();
        // A layout without an EditText gets no watcher, and its icon is left as it was.
        if (editText != null) {
            editText.addTextChangedListener(new EndIconTextWatcher(textInput));
            visible = false;
            if (editText.hasFocus()) {
                CharSequence text = editText.getText();
                Intrinsics.checkNotNullExpressionValue(text, "editText.text");
                if (text.length() > 0) {
                    visible = true;
                }
            }
            textInput.setEndIconVisible(visible);
        }
    }
}
