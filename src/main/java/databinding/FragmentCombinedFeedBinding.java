/*
 * Holds the toolbar, progress bar, message text and recycler of the combined feed layout, plus a
 * slot for a combined feed view model. The constructor maps the four tagged views into fields and
 * marks both dirty bits. setViewModel stores the model, sets its bit and asks for a rebind, and
 * executeBindings takes and clears the flags under the object lock. That pass writes nothing to
 * the views, so the progress bar, message and list keep whatever state other code gives them.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.branelor.duquoinil.R;
import combined.CombinedFeedViewModel;

/**
 * Binding of combined_feed_fragment: the toolbar with the filter button, the combined feed, a progress indicator
 * while the first page loads and the message of a failed load.
 */
public class FragmentCombinedFeedBinding extends ViewDataBinding {
    /**
     * Slots 1 to 4 here fix the index each view takes in the array from mapBindings, and the
     * constructor casts by those same indexes, so the two must change together.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.progress, 2);
        VIEW_IDS.put(R.id.message, 3);
        VIEW_IDS.put(R.id.recycler_view, 4);
    }

    public final Toolbar toolbar;
    public final ProgressBar progress;
    public final TextView message;
    public final RecyclerView recyclerView;
    @Nullable
    protected CombinedFeedViewModel mViewModel;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public FragmentCombinedFeedBinding(DataBindingComponent bindingComponent, View root) {
        // Length 5 holds slots 0 to 4; a view absent from the layout leaves a null slot and a null
        // field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private FragmentCombinedFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so no change inside the view model triggers a rebind through
        // onFieldChange.
        super(bindingComponent, root, 0);
        toolbar = (Toolbar) bindings[1];
        progress = (ProgressBar) bindings[2];
        message = (TextView) bindings[3];
        recyclerView = (RecyclerView) bindings[4];
        // Clearing the plain tag and then calling setRootTag ties this binding to the root, so
        // DataBindingUtil can hand back this instance for it.
        root.setTag(null);
        setRootTag(root);
        // invalidateAll raises both bits, so hasPendingBindings is true until the first pass.
        invalidateAll();
    }

    public static FragmentCombinedFeedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentCombinedFeedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.combined_feed_fragment, root, attachToRoot);
    }

    public static FragmentCombinedFeedBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public CombinedFeedViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable CombinedFeedViewModel viewModel) {
        mViewModel = viewModel;
        // With the flags at 0 after a pass, the OR gives 0x1 and hasPendingBindings turns true
        // until the next pass.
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
        // The flags are swapped to zero inside the lock, so a setter racing the pass leaves its
        // bit for one more pass.
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CombinedFeedViewModel viewModel = mViewModel;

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
