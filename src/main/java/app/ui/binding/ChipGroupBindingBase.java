/*
 * Abstract base for the filter chip-group binding: it holds the ChipGroup mapped from the layout
 * and the FiltersViewModel that the subclass sets through setViewModel and reads when binding and
 * on clicks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.filters.FiltersViewModel;

import com.google.android.material.chip.ChipGroup;

public abstract class ChipGroupBindingBase extends ViewDataBinding {
    public static final int emptyFlags = 0;
    public final ChipGroup chipGroup;

    public FiltersViewModel viewModel;

    public ChipGroupBindingBase(Object bindingComponent, View view, int localFieldCount, ChipGroup chipGroup, TextView textView) {
        super(bindingComponent, view, localFieldCount);
        this.chipGroup = chipGroup;
    }

    public abstract void setViewModel(FiltersViewModel viewModel);
}
