/*
 * Binds the toolbar title to the view model's selected class and installs the refresh callback on
 * the swipe layout. Any dirty bit re-fetches the selected-class LiveData, keeps observing it in
 * local field slot 0 and sets the title. Only the full-pass bit installs the callback. A change to
 * the observed class reaches onFieldChange, which sets 0x1 so the next pass updates only the
 * title.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branelor.duquoinil.R;

import app.assignments.actions.CleanupRunner;
import app.base3.ViewBindingAdapters;
import app.classes.model.ClassModel;
import app.streams.ui.StreamsViewModel;

/**
 * Binding of streams, the class stream screen: the toolbar shows the selected class, pulling the
 * list down reloads the stream (CleanupRunner). Dirty bits: 0x1 selected class, 0x2 view model,
 * 0x4 everything.
 */
public class StreamsBinding extends ViewDataBinding implements CleanupRunner.Owner {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.swipe_refresh, 2);
        VIEW_IDS.put(R.id.recycler_view, 3);
    }

    public final Toolbar toolbar;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;

    protected StreamsViewModel mViewModel;
    /**
     * One callback instance for the life of the binding, created with this binding as owner and id
     * 1; each full pass hands the same one to the swipe layout.
     */
    private final CleanupRunner refreshCallback = new CleanupRunner(this, 1);
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4.
     */
    private long dirtyFlags = -1L;

    public StreamsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private StreamsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the selected-class LiveData observed in slot 0.
        super(bindingComponent, root, 1);
        toolbar = (Toolbar) bindings[1];
        swipeRefresh = (SwipeRefreshLayout) bindings[2];
        recyclerView = (RecyclerView) bindings[3];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static StreamsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.streams, root, attachToRoot);
    }

    public StreamsViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(StreamsViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            // Marks 0x2 so the next pass moves the observation to the new view model's LiveData;
            // the refresh callback is left as is.
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; for other ids false is returned and nothing is
        // scheduled.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        StreamsViewModel viewModel = mViewModel;
        // There is no early return: with no bits both tests fail and the pass does nothing.
        // Example: 0x1 after a class change passes this test but not the 0x4 one below.
        if ((dirty & 0x7L) != 0) {
            LiveData<ClassModel> selectedClass = viewModel == null ? null : viewModel.getSelectedClass();
            // With a null view model this passes null, which drops any earlier observation.
            updateLiveDataRegistration(0, selectedClass);
            ClassModel classModel = selectedClass == null ? null : selectedClass.getValue();
            toolbar.setTitle(classModel == null ? null : classModel.className);
        }
        if ((dirty & 0x4L) != 0) {
            ViewBindingAdapters.setOnRefresh(swipeRefresh, refreshCallback);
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
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
