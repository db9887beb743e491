/*
 * Shows the name of an IdName item in a single TextView. Each setter stores its value, sets a
 * dirty bit and asks for a rebind. The base class later runs executeBindings, which clears the
 * bits and writes the text. Nothing is observed, so the header changes only after setItem,
 * setViewModel or invalidateAll is called.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.selection.SelectionViewModel;
import com.branelor.core_ui.models.IdName;
import com.branelor.duquoinil.R;

/**
 * Binding of selection_dialog_list_header: the name of a group of items.
 */
public class SelectionDialogListHeaderBinding extends ViewDataBinding {
    /**
     * Empty, so no view is looked up by id; the one TextView reaches bindings[0] through
     * mapBindings alone.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
    }

    public final TextView headerText;
    @Nullable
    protected IdName mItem;
    @Nullable
    protected SelectionViewModel mViewModel;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x7L;

    public SelectionDialogListHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // The array has one slot because the layout has exactly one bound view, the header text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private SelectionDialogListHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are declared, matching onFieldChange, which never reports a change.
        super(bindingComponent, root, 0);
        headerText = (TextView) bindings[0];
        // The layout's binding tag is cleared so that setRootTag can attach this binding to the
        // root view, where DataBindingUtil.bind finds it again.
        root.setTag(null);
        setRootTag(root);
        // invalidateAll sets all three bits (0x1 item, 0x2 view model, 0x4 first bind), so the
        // first pass writes the text even if no setter is ever called.
        invalidateAll();
    }

    public static SelectionDialogListHeaderBinding inflate(LayoutInflater inflater) {
        // Inflating with no parent means the root gets no layout params from a container until it
        // is added to one.
        return inflate(inflater, null, false);
    }

    public static SelectionDialogListHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.selection_dialog_list_header, root, attachToRoot);
    }

    public static SelectionDialogListHeaderBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public IdName getItem() {
        return mItem;
    }

    public void setItem(@Nullable IdName item) {
        // Bit 0x1 marks the item. requestRebind only schedules executeBindings, so several setters
        // called in a row cost one pass.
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
        // Bit 0x2 marks the view model. Nothing in executeBindings shows it, so it changes no
        // text.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // The bits are read and cleared under the same lock the setters use. A setter that
            // runs after this point leaves its bit for the next pass.
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IdName item = mItem;
        SelectionViewModel viewModel = mViewModel;
        // A null item leaves whatever text the view already had; for example, a reused header
        // keeps its old name until a non-null item is set.
        if (item != null) {
            headerText.setText(item.getName());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the first-bind bit 0x4.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x7L;
        }
        requestRebind();
    }
}
