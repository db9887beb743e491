/*
 * Binds one home page item, with the title view showing the page title and the body view showing
 * its lines. setPage stores the page, raises a dirty bit and requests a rebind. executeBindings
 * then takes and clears the flags under the object lock and writes both views from the page. A
 * null page leaves both views with their previous text.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.home.HomeAdapter;
import com.branelor.duquoinil.R;

/**
 * Binding of home_page_item: one home page, its title over its entries.
 */
public class HomePageItemBinding extends ViewDataBinding {
    /**
     * Slot 1 is the title and slot 2 the body; these are the indexes the constructor casts.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.body, 2);
    }

    public final TextView title;
    public final TextView body;
    @Nullable
    protected HomeAdapter.HomePage mPage;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public HomePageItemBinding(DataBindingComponent bindingComponent, View root) {
        // Length 3 covers slot 0 and the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private HomePageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        title = (TextView) bindings[1];
        body = (TextView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        // Both bits are raised here so a pass runs on the first frame even with no page set.
        invalidateAll();
    }

    public static HomePageItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomePageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_page_item, root, attachToRoot);
    }

    public static HomePageItemBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public HomeAdapter.HomePage getPage() {
        return mPage;
    }

    public void setPage(@Nullable HomeAdapter.HomePage page) {
        mPage = page;
        synchronized (this) {
            // Locked because the pass zeroes this field under the same lock; after a pass the OR
            // turns 0 into 0x1.
            mDirtyFlags |= 0x1L;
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
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the null check and both writes use the same page even if
        // setPage runs meanwhile.
        HomeAdapter.HomePage page = mPage;
        if (page != null) {
            title.setText(page.getTitle());
            // Lines are joined with one blank line between them: ["Hours", "Closed Monday"]
            // becomes "Hours\n\nClosed Monday", a single line stays as it is, and an empty list
            // gives an empty body.
            body.setText(android.text.TextUtils.join("\n\n", page.getLines()));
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
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }
}
