/*
 * Binds the documents screen's pull to refresh to a DocumentsListViewModel. setViewModel stores
 * the model, sets bit 0x1 and asks for a rebind. executeBindings takes and clears the bits and
 * hands the model's refresh method to the refresh layout. The toolbar, tabs, list and message
 * views are exposed as fields only, with nothing bound to them here.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.clicks.DocumentsListViewModel;
import com.branelor.duquoinil.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of documents_fragment: toolbar with search and sort, the folder breadcrumb, the list with pull to refresh
 * (which reloads the open folder) and the empty message.
 */
public class DocumentsFragmentBinding extends ViewDataBinding {
    /**
     * Slots 1 to 5 of the array mapBindings fills, matching the field assignments in the
     * constructor.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.refresh_layout, 2);
        VIEW_IDS.put(R.id.message_container, 3);
        VIEW_IDS.put(R.id.rct_documents, 4);
        VIEW_IDS.put(R.id.tb_layout, 5);
    }

    public final Toolbar toolbar;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView messageContainer;
    public final RecyclerView rctDocuments;
    public final TabLayout tbLayout;
    @Nullable
    protected DocumentsListViewModel mViewModel;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public DocumentsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private DocumentsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields; the view model is read only when a pass runs.
        super(bindingComponent, root, 0);
        toolbar = (Toolbar) bindings[1];
        refreshLayout = (SwipeRefreshLayout) bindings[2];
        messageContainer = (TextView) bindings[3];
        rctDocuments = (RecyclerView) bindings[4];
        tbLayout = (TabLayout) bindings[5];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DocumentsFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DocumentsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.documents_fragment, root, attachToRoot);
    }

    public static DocumentsFragmentBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public DocumentsListViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable DocumentsListViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            // 0x1 is the view model bit; the 0x3 mask in executeBindings also covers the
            // first-bind bit 0x2.
            mDirtyFlags |= 0x1L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DocumentsListViewModel viewModel = mViewModel;
        // 0x3 covers every bit this binding sets, so the block runs on every pass that finds bits
        // pending.
        if ((dirty & 0x3L) != 0) {
            // The method reference captures the model current at this pass; a null model sets a
            // null listener, so a pull then calls no refresh.
            refreshLayout.setOnRefreshListener(viewModel == null ? null : viewModel::refresh);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets both bits, so the next pass hands the listener over again.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }
}
