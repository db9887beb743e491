/*
 * Binds the dining screen's progress bar to the view model's network state. setViewModel,
 * invalidateAll and changes of the observed LiveData all add dirty bits and call requestRebind.
 * executeBindings takes and clears the bits and, if any was set, reads the state again from
 * scratch.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.api.provider.Resource;
import app.base3.ViewBindingAdapters;
import app.dining.list.DiningViewModel;
import com.branelor.duquoinil.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding of dining_fragment: the toolbar with the filter item over the menus by day, and the link to
 * the non-discrimination statement; the progress shows while the list (re)loads.
 */
public class DiningFragmentBinding extends ViewDataBinding {
    /**
     * Slots 1 to 4 of the array mapBindings fills, in the order the fields are assigned in the
     * constructor.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.recycler_view, 2);
        VIEW_IDS.put(R.id.statement_button, 3);
        VIEW_IDS.put(R.id.progress, 4);
    }

    public final MaterialToolbar toolbar;
    public final RecyclerView recyclerView;
    public final Button statementButton;
    public final ProgressBar progress;

    protected DiningViewModel mViewModel;

    // Dirty flags: one bit per variable, then one per observed LiveData; the last bit asks for the first full pass.
    private long dirtyFlags = -1L;

    public DiningFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private DiningFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, id 0: the network state LiveData.
        super(bindingComponent, root, 1);
        toolbar = (MaterialToolbar) bindings[1];
        recyclerView = (RecyclerView) bindings[2];
        statementButton = (Button) bindings[3];
        progress = (ProgressBar) bindings[4];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DiningFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the caller's parent for layout parameters and attaches only when attachToRoot is
        // true.
        return DataBindingUtil.inflate(inflater, R.layout.dining_fragment, root, attachToRoot);
    }

    public DiningViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(DiningViewModel viewModel) {
        mViewModel = viewModel;
        // 0x1 is the view model bit; executeBindings does not check which bit is set, so any bit
        // leads to the same full rebind.
        markDirty(0x1L);
    }

    /**
     * Sets the bit under the lock, then schedules a rebind outside it; callers only add bits, and
     * only executeBindings clears them.
     */
    private void markDirty(long flag) {
        synchronized (this) {
            dirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so the view model is set only through setViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An observed LiveData changed: the views are bound again.
        synchronized (this) {
            // Field 0, the network state, sets 1L << 1 = 0x2, the bit just after the view model's.
            dirtyFlags |= 1L << (1 + localFieldId);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Nothing is pending, for example when a pass already ran and cleared the bits, so the
        // views are left as they are.
        if (flags == 0L) {
            return;
        }
        LiveData<Resource<Object>> networkState = mViewModel != null ? mViewModel.getNetworkState() : null;
        // Re-registers field 0 on the current model's LiveData, or unregisters it when there is no
        // model.
        updateLiveDataRegistration(0, networkState);
        Resource<Object> state = networkState != null ? networkState.getValue() : null;
        // Only a Resource.ApiResultLoading value passes true; a null model, LiveData or value
        // passes false.
        ViewBindingAdapters.setVisibleIf(progress, state instanceof Resource.ApiResultLoading);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // 0x7 sets the view model bit, the LiveData bit and the full-pass bit.
        markDirty(0x7L);
    }
}
