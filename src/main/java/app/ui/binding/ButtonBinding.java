/*
 * Binds a FrameLayout holding one MaterialButton to a FiltersViewModel; a click copies the view
 * model's checkedId into mutableConfirmedId. Bit 0x2 of dirtyFlags is set by the constructor and
 * invalidateAll and makes executeBindings attach the click listener. Bit 0x1, set by setViewModel,
 * is cleared with no further work, because the view model is read fresh at click time. Every
 * access to dirtyFlags is synchronized on the binding, so a bit set during executeBindings's
 * read-and-clear is kept for the next pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.filters.FiltersViewModel;

import callback.BindingClickHandler;

import com.branelor.duquoinil.R;
import com.google.android.material.button.MaterialButton;

public class ButtonBinding extends ButtonBindingBase implements BindingClickHandler.Listener {
    public final View.OnClickListener clickListener;
    public long dirtyFlags = -1L;

    public ButtonBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings collects two views: index 0 is the FrameLayout and index 1 the
        // MaterialButton passed to the base.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, null, null));
    }

    // The views are mapped once and handed to the super constructor.
    private ButtonBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (MaterialButton) bindings[1]);
        this.button.setTag((Object) null);
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        frameLayout.setTag((Object) null);
        // Tagging the root with this binding lets data binding find the existing binding for the
        // view instead of creating another.
        view.setTag(R.id.dataBinding, this);
        // Source id 1 comes back to handleClick, which ignores it because this layout has only one
        // clickable view.
        this.clickListener = new BindingClickHandler(this, 1);
        synchronized (this) {
            // Only bit 0x2 is set, so the first executeBindings attaches the listener;
            // requestRebind then schedules that pass.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(FiltersViewModel vm) {
        this.viewModel = vm;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    final public void handleClick(int sourceId, View view) {
        boolean hasViewModel;
        FiltersViewModel filtersViewModel = this.viewModel;
        boolean hasLiveData = false;
        if (filtersViewModel != null) {
            hasViewModel = true;
        } else {
            hasViewModel = false;
        }
        if (hasViewModel) {
            // The click copies the current checkedId value, which may be null, into mutableConfirmedId;
            // with no view model or no LiveData nothing happens.
            LiveData liveData = filtersViewModel.checkedId;
            if (liveData != null) hasLiveData = true;
            if (hasLiveData) {
                Long value = (Long) liveData.getValue();
                filtersViewModel.getMutableConfirmedId().setValue(value);
            }
        }
    }

    @Override
    protected void executeBindings() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 0x2 is set only by the constructor and invalidateAll, so setViewModel alone never
        // re-attaches the listener.
        if ((2L & l) != 0L)
            this.button.setOnClickListener(this.clickListener);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is pending, including bit 0x1 left by setViewModel.
            if (this.dirtyFlags != 0L) return true;
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable field is registered, so no field change can call for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable is accepted by id; the view model is set only through setViewModel.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }
}
