/*
 * Abstract base for bindings that show one String: it holds the text that the subclass's
 * executeBindings writes, and leaves it to setValue to store the text and schedule a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TextBindingBase extends ViewDataBinding {
    public static final int emptyFlags = 0;
    public String text;

    public TextBindingBase(Object bindingComponent, View view, int localFieldCount) {
        super(bindingComponent, view, localFieldCount);
    }

    public abstract void setValue(String value);
}
