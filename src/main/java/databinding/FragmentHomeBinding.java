/*
 * Holds the tab layout, swipe refresh container and recycler of the home layout and a slot for a
 * home view model. Building it maps the tagged views through VIEW_IDS and marks both flag bits.
 * setViewModel stores the model and asks for a rebind, and executeBindings clears the flags under
 * the object lock. That pass sets nothing on the views, so the tabs, the refresh state and the
 * list keep whatever other code sets on them.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.home.HomeViewModel;
import com.branelor.duquoinil.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of home_fragment: the tabs of the home pages over the pages, with pull to refresh.
 */
public class FragmentHomeBinding extends ViewDataBinding {
    /**
     * The three slots here must match the indexes the constructor casts; a slot and a cast that
     * disagree can fail with ClassCastException at construction.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.tab_layout, 1);
        VIEW_IDS.put(R.id.swipe_refresh, 2);
        VIEW_IDS.put(R.id.recycler_view, 3);
    }

    public final TabLayout tabLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    @Nullable
    protected HomeViewModel mViewModel;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public FragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
        // Length 4 covers slot 0 plus the three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private FragmentHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero means no observed fields, so changes inside the view model never reach
        // onFieldChange.
        super(bindingComponent, root, 0);
        tabLayout = (TabLayout) bindings[1];
        swipeRefresh = (SwipeRefreshLayout) bindings[2];
        recyclerView = (RecyclerView) bindings[3];
        root.setTag(null);
        setRootTag(root);
        // Marking both bits makes the first frame run executeBindings and keeps hasPendingBindings
        // true until then.
        invalidateAll();
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_fragment, root, attachToRoot);
    }

    public static FragmentHomeBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable HomeViewModel viewModel) {
        mViewModel = viewModel;
        // Locked because executeBindings reads and zeroes the same field; from 0x3 the OR changes
        // nothing, from 0 it gives 0x1.
        synchronized (this) {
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
            // The flags are copied and the field zeroed in one locked step, so a setViewModel
            // during the pass asks for another pass instead of being lost.
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeViewModel viewModel = mViewModel;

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
            // Assigns both bits rather than ORing, so any earlier state is replaced by a full
            // rebind request.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }
}
