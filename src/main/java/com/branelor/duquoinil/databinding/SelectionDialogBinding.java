/*
 * Holds the views of the selection dialog: a header row with the title and a search button, a
 * search panel with a SearchView and a close button, and the list of items. Two variables feed it:
 * setViewModel sets bit 0x1 and setTitle sets bit 0x2, each requesting a rebind, and 0x4 marks the
 * first bind. executeBindings copies the title into the title text. Showing and hiding the search
 * panel and filling the list are not handled here.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.selection.SelectionViewModel;
import com.branelor.duquoinil.R;

/**
 * Binding of selection_dialog: the title row (with a search button for searchable lists), the search field that
 * takes its place, and the items.
 */
public class SelectionDialogBinding extends ViewDataBinding {
    /**
     * Seven views in slots 1 to 7, so mapBindings is asked for eight.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.header, 1);
        VIEW_IDS.put(R.id.title_text, 2);
        VIEW_IDS.put(R.id.search_button, 3);
        VIEW_IDS.put(R.id.search_panel, 4);
        VIEW_IDS.put(R.id.search_view, 5);
        VIEW_IDS.put(R.id.close_search, 6);
        VIEW_IDS.put(R.id.recycler_view, 7);
    }

    public final LinearLayout header;
    public final TextView titleText;
    public final ImageView searchButton;
    public final LinearLayout searchPanel;
    public final SearchView searchView;
    public final ImageView closeSearch;
    public final RecyclerView recyclerView;
    @Nullable
    protected SelectionViewModel mViewModel;
    @Nullable
    protected String mTitle;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x7L;

    public SelectionDialogBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 8 must stay one above the highest index in VIEW_IDS, or the casts below
        // would read past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private SelectionDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        header = (LinearLayout) bindings[1];
        titleText = (TextView) bindings[2];
        searchButton = (ImageView) bindings[3];
        searchPanel = (LinearLayout) bindings[4];
        searchView = (SearchView) bindings[5];
        closeSearch = (ImageView) bindings[6];
        recyclerView = (RecyclerView) bindings[7];
        root.setTag(null);
        setRootTag(root);
        // Queues a first pass, which writes the title even while it is still null.
        invalidateAll();
    }

    public static SelectionDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectionDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.selection_dialog, root, attachToRoot);
    }

    public static SelectionDialogBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public SelectionViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable SelectionViewModel viewModel) {
        mViewModel = viewModel;
        // Sets bit 0x1 under the lock and requests a pass.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(@Nullable String title) {
        // A new title sets bit 0x2; the next pass shows it.
        mTitle = title;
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
        // Takes and clears the flags in one locked step, so a setter call during the pass sets a
        // new bit for a later pass.
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SelectionViewModel viewModel = mViewModel;
        String title = mTitle;
        // Written on every pass, whichever bits are set. A null title clears the text, because
        // setText shows null as empty.
        titleText.setText(title);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the queued pass has run.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets every bit, so the next pass rewrites the title.
            mDirtyFlags = 0x7L;
        }
        requestRebind();
    }
}
