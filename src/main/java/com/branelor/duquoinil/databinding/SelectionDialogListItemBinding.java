/*
 * Binds a check box row to an IdName item and a SelectionViewModel. The text is the item's name,
 * and the box is checked when the view model's items list contains the item; a click calls
 * toggleItem. The items LiveData is registered as observed field 0, so a change to the list
 * reaches onFieldChange, sets bit 0x4 and triggers a pass that recomputes the check. The setters
 * mark bits 0x1 and 0x2, and invalidateAll marks all four.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import app.selection.SelectionViewModel;
import com.branelor.core_ui.models.IdName;
import com.branelor.duquoinil.R;

/**
 * Binding of selection_dialog_list_item, a check box row of a multiple selection: the item's name, checked while the item is selected; a click
 * toggles it in the view model.
 */
public class SelectionDialogListItemBinding extends ViewDataBinding {
    /**
     * Empty, so the check box is not found by id; mapBindings places it at index 0.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
    }

    public final CheckBox checkBox;
    @Nullable
    protected IdName mItem;
    @Nullable
    protected SelectionViewModel mViewModel;
    // One bit per variable, one per observed LiveData; the last bit is the first bind.
    private long mDirtyFlags = 0xfL;

    public SelectionDialogListItemBinding(DataBindingComponent bindingComponent, View root) {
        // One slot holds the single bound view, the check box.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private SelectionDialogListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field is declared: the view model's items LiveData, registered in
        // executeBindings.
        super(bindingComponent, root, 1);
        checkBox = (CheckBox) bindings[0];
        root.setTag(null);
        setRootTag(root);
        // Sets bits 0x1 through 0x8, so the first pass fills the text, the check and the listener.
        invalidateAll();
    }

    public static SelectionDialogListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectionDialogListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.selection_dialog_list_item, root, attachToRoot);
    }

    public static SelectionDialogListItemBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public IdName getItem() {
        return mItem;
    }

    public void setItem(@Nullable IdName item) {
        // Bit 0x1 marks the item; it is one of the two bits that also refresh the click listener.
        mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public SelectionViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable SelectionViewModel viewModel) {
        // Bit 0x2 marks the view model; the next pass moves the LiveData registration to its
        // items.
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // The only field id is 0, the items LiveData, so a change sets 0x4, the bit just above
            // the two variable bits. Returning true tells the base class to rebind.
            mDirtyFlags |= 0x4L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IdName item = mItem;
        SelectionViewModel viewModel = mViewModel;
        // This runs on every pass whatever bits are set, so the observed LiveData always follows
        // the current view model. Passing null unregisters it when there is no view model.
        LiveData<java.util.List<IdName>> live0 = viewModel != null ? viewModel.getItems() : null;
        updateLiveDataRegistration(0, live0);
        java.util.List<IdName> value0 = live0 != null ? live0.getValue() : null;
        if (item != null) {
            checkBox.setText(item.getName());
        }
        // The check uses List.contains and therefore IdName equality. With item A and a list [A,
        // C] the box is checked; with a null item, null view model or null list value it is
        // unchecked.
        checkBox.setChecked(item != null && value0 != null && value0.contains(item));
        // The listener is replaced only when the item or view model bit is set. For example, a
        // list change alone gives dirty 0x4, and 0x4 & 0x3 is 0, so the existing listener stays.
        if ((dirty & 0x3L) != 0) {
            // The lambda captures this pass's view model and item. The two mode flags are read at
            // click time, and each counts as true only when its value is Boolean.TRUE, so null
            // means false.
            checkBox.setOnClickListener(viewModel == null || item == null ? null : v -> viewModel.toggleItem(
                Boolean.TRUE.equals(viewModel.isSingleSelection().getValue()),
                Boolean.TRUE.equals(viewModel.isMinOneSelected().getValue()), item));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Also true right after construction, because invalidateAll sets all four bits.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is included so that even the LiveData-driven check state is recomputed.
            mDirtyFlags = 0xfL;
        }
        requestRebind();
    }
}
