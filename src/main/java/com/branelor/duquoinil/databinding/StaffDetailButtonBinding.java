/*
 * Sets a MaterialButton's text from a string resource id held in mLabel. setLabel and
 * invalidateAll both go through markDirty, which sets bits under the lock and requests a rebind.
 * executeBindings then clears the bits and, when any were set and the label is non-zero, applies
 * it to the button.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding of staff_detail_button: one contact button of the staff sheet, showing its label (a string
 * resource: website, call or email).
 */
public class StaffDetailButtonBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The button is stored at index 1 of the two-slot array that mapBindings fills.
        VIEW_IDS.put(R.id.button, 1);
    }

    public final MaterialButton button;

    /**
     * A string resource id. The value 0 stands for no label, and the button's text is then left
     * unchanged.
     */
    protected int mLabel;

    // Dirty flags: one bit per variable; the last bit asks for the first full pass.
    private long dirtyFlags = -1L;

    public StaffDetailButtonBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots, so that index 1 from VIEW_IDS exists.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private StaffDetailButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, matching onFieldChange, which always returns false.
        super(bindingComponent, root, 0);
        button = (MaterialButton) bindings[1];
        root.setTag(null);
        setRootTag(root);
        // Sets bits 0x1 and 0x2 so the first frame applies the label.
        invalidateAll();
    }

    public static StaffDetailButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.staff_detail_button, root, attachToRoot);
    }

    public int getLabel() {
        return mLabel;
    }

    public void setLabel(int label) {
        mLabel = label;
        markDirty(0x1L);
    }

    /**
     * Shared by setLabel and invalidateAll, so every change sets its bit under the lock before
     * requesting a pass.
     */
    private void markDirty(long flag) {
        synchronized (this) {
            dirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // A pass with no bits set writes nothing, for example when pending bindings run twice with
        // no change between them.
        if (flags == 0L) {
            return;
        }
        // Resource id 0 is never valid, and setText(int) would throw Resources.NotFoundException
        // for it, so a zero label keeps the current text.
        if (mLabel != 0) {
            button.setText(mLabel);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // 0x1 for the label plus 0x2 for a full pass, so the pass also runs before any setLabel
        // call.
        markDirty(0x3L);
    }
}
