/*
 * Abstract base for the filter button binding: it keeps the MaterialButton mapped from the layout
 * and the FiltersViewModel that subclasses assign in setViewModel and read on click.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.filters.FiltersViewModel;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonBindingBase extends ViewDataBinding {
    public static final int emptyFlags = 0;

    public final MaterialButton button;

    public FiltersViewModel viewModel;

    public ButtonBindingBase(Object bindingComponent, View view, int localFieldCount, MaterialButton button) {
        super(bindingComponent, view, localFieldCount);
        this.button = button;
    }

    public abstract void setViewModel(FiltersViewModel viewModel);
}
