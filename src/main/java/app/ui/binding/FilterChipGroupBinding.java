/*
 * Binds a filter panel (a NestedScrollView with a button, a text view and a ChipGroup) to a
 * FiltersViewModel. The button is visible only while checkedId holds a value, and a click pushes a
 * new token into the view model's clear-clicks LiveData. In dirtyFlags, bit 0x1 marks a checkedId
 * change reported through onFieldChange, 0x2 a new view model and 0x4 the initial or invalidated
 * state. executeBindings re-reads checkedId for any of these and attaches the click listener only
 * for 0x4.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.filters.FiltersViewModel;

import callback.BindingClickHandler;

import com.branelor.duquoinil.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

public class FilterChipGroupBinding extends ChipGroupBindingBase implements BindingClickHandler.Listener {
    /**
     * Maps layout ids that have no binding expression to their slots in the mapped array:
     * textView3 goes to slot 2 and cg_filters to slot 3, while slots 0 and 1 hold the scroll view
     * and the button.
     */
    public static final SparseIntArray viewIdsMap;
    public final MaterialButton button;
    public final View.OnClickListener clickListener;
    public long dirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsMap = sparseIntArray;
        sparseIntArray.put(R.id.textView3, 2);
        sparseIntArray.put(R.id.cg_filters, 3);
    }

    public FilterChipGroupBinding(DataBindingComponent bindingComponent, View view) {
        // Four slots are mapped, which covers index 3, the highest one in viewIdsMap.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, viewIdsMap));
    }

    // The views are mapped once and handed to the super constructor.
    private FilterChipGroupBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One local field is observed: the view model's checkedId LiveData, watched as field id 0.
        super(bindingComponent, view, 1, (ChipGroup) bindings[3], (TextView) bindings[2]);
        NestedScrollView nestedScrollView = (NestedScrollView) bindings[0];
        nestedScrollView.setTag((Object) null);
        MaterialButton materialButton = (MaterialButton) bindings[1];
        this.button = materialButton;
        materialButton.setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        this.clickListener = new BindingClickHandler(this, 1);
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only local field 0, the checkedId LiveData, is registered. A change with fieldId 0 sets
        // bit 0x1, and returning true lets ViewDataBinding schedule a rebind.
        if (localFieldId != 0) return false;
        object = (LiveData) object;
        if (fieldId == 0) synchronized (this) {
            this.dirtyFlags |= 0x1L;
            changed = true;
        }
        return changed;
    }

    @Override
    public void setViewModel(FiltersViewModel vm) {
        this.viewModel = vm;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    final public void handleClick(int sourceId, View view) {
        FiltersViewModel filtersViewModel = this.viewModel;
        boolean hasViewModel = false;
        if (filtersViewModel != null) hasViewModel = true;
        if (hasViewModel) {
            // A fresh Object is set on each click, so every click is a distinct value; with no
            // view model the click is dropped.
            filtersViewModel.getMutableClearClicks().setValue(new Object());
        }
    }

    @Override
    protected void executeBindings() {
        int i;
        long l1;
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FiltersViewModel filtersViewModel = this.viewModel;
        long l2 = l & 0x7L;
        if (l2 != 0L) {
            LiveData<Long> liveData;
            Long value = null;
            if (filtersViewModel != null)
                liveData = filtersViewModel.checkedId;
            else
                liveData = null;
            // Registering field 0 with the current LiveData routes later checkedId changes to
            // onFieldChange; passing null drops the old registration when there is no view model.
            updateLiveDataRegistration(0, liveData);
            if (liveData != null)
                value = liveData.getValue();
            if (value != null) {
                i = 1;
            } else {
                i = 0;
            }
            if (l2 != 0L) {
                if (i != 0) {
                    l1 = 16L;
                } else {
                    l1 = 8L;
                }
                l |= l1;
            }
            // The button is shown only while the value is set.
            if (i != 0) {
                i = 0;
            } else {
                // 0 and 8 are View.VISIBLE and View.GONE. A checkedId of 5 gives VISIBLE, while a
                // null value or a missing view model gives GONE, so the hidden button also takes
                // no layout space.
                i = 8;
            }
        } else {
            i = 0;
        }
        // The listener is attached only on the first pass or after invalidateAll, not when the
        // view model or checkedId changes.
        if ((4L & l) != 0L)
            this.button.setOnClickListener(this.clickListener);
        // With none of bits 0x7 pending, this line is skipped and the button keeps its last
        // visibility.
        if ((l & 0x7L) != 0L)
            this.button.setVisibility(i);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only bit 0x4 still re-evaluates checkedId, because executeBindings tests the
            // whole 0x7 mask.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }
}
