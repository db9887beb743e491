/*
 * Holds the pages layout's tab row and web view, found through the id table, along with the
 * PagesViewModel reference. Pending work is tracked in a bit mask: setting the view model sets bit
 * 0x1, invalidateAll sets both bits, and each of them requests a rebind. executeBindings takes and
 * clears the mask under the binding's lock but binds no view from the view model.
 * hasPendingBindings reports whether any bit is still set.
 */
package pagesbinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.duquoinil.R;
import com.google.android.material.tabs.TabLayout;
import pages.PagesViewModel;

/**
 * Binding of pages_fragment: a tab for each of the section's pages over the page's web view.
 */
public class PagesFragmentBinding extends ViewDataBinding {
    /**
     * Tabs take slot 1 and the web view slot 2; the root fills slot 0 without an id entry.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.tl_pages, 1);
        VIEW_IDS.put(R.id.wv_pages, 2);
    }

    public final TabLayout tlPages;
    public final WebView wvPages;
    @Nullable
    protected PagesViewModel mPagesViewModel;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public PagesFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root and the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private PagesFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields; the view model is read only as a variable.
        super(bindingComponent, root, 0);
        tlPages = (TabLayout) bindings[1];
        wvPages = (WebView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        // Starts with every bit set and a rebind requested, so the first pass runs once.
        invalidateAll();
    }

    public static PagesFragmentBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attach, leaving the caller to add the root to a view
        // tree.
        return inflate(inflater, null, false);
    }

    public static PagesFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.pages_fragment, root, attachToRoot);
    }

    public static PagesFragmentBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public PagesViewModel getPagesViewModel() {
        return mPagesViewModel;
    }

    public void setPagesViewModel(@Nullable PagesViewModel pagesViewModel) {
        mPagesViewModel = pagesViewModel;
        // The mask is changed only while holding the lock, as are all reads and writes of it in
        // this class.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable id is handled, so a generic set returns false; use setPagesViewModel.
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
            // Clearing the mask here makes hasPendingBindings false until the next change sets a
            // bit.
            mDirtyFlags = 0;
        }
        PagesViewModel pagesViewModel = mPagesViewModel;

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
            // 0x3 sets both bits: the view model's bit and the full-rebind bit.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }
}
