/*
 * Binds the athletics screen to an AthleticsViewModel. Its network-state LiveData drives the
 * pull-to-refresh spinner, and one ScoreRefresher, built with this binding as its host, serves as
 * the refresh listener. executeBindings registers the LiveData again on every pass and sets the
 * spinner from its current value. It installs the listener only when the view model has changed or
 * on the first pass. The toolbar, calendar, sports button and list are exposed as fields and are
 * not bound here.
 */
package u6;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.provider.Resource;
import app.athletics2.ScoreRefresher;
import app.base3.ViewBindingAdapters;
import app.clicks2.AthleticsViewModel;
import com.branelor.calendar.ui.CalendarView;
import com.branelor.duquoinil.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding of athletics_fragment: the toolbar (calendar item), the calendar and the team sports
 * button over the scores list. Pulling the list down reloads it (ScoreRefresher); the spinner shows
 * while it (re)loads. Dirty bits: 0x1 the view model, 0x2 its loading state, 0x4 the first pass.
 */
public class AthleticsItemBinding extends ViewDataBinding implements ScoreRefresher.Host {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.calendar_view, 2);
        VIEW_IDS.put(R.id.sports_button, 3);
        VIEW_IDS.put(R.id.swipe_refresh, 4);
        VIEW_IDS.put(R.id.recycler_view, 5);
    }

    public final MaterialToolbar toolbar;
    public final CalendarView calendarView;
    public final Button sportsButton;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;

    /**
     * Only setViewModel marks bit 0x1 and asks for a rebind; assigning this field directly leaves
     * the views as they are.
     */
    public AthleticsViewModel viewModel;

    /**
     * Built once per binding with this binding as its host, so every pass installs the same
     * listener.
     */
    private final ScoreRefresher refreshCallback = new ScoreRefresher(this, 1);

    /**
     * Starts with every bit set, so hasPendingBindings is true from construction until the first
     * pass.
     */
    private long dirtyFlags = -1L;

    public AthleticsItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: index 0 is not read, and indices 1 to 5 match VIEW_IDS and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private AthleticsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        toolbar = (MaterialToolbar) bindings[1];
        calendarView = (CalendarView) bindings[2];
        sportsButton = (Button) bindings[3];
        swipeRefresh = (SwipeRefreshLayout) bindings[4];
        recyclerView = (RecyclerView) bindings[5];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static AthleticsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.athletics_fragment, root, attachToRoot);
    }

    public AthleticsViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(AthleticsViewModel viewModel) {
        this.viewModel = viewModel;
        markDirty(0x1L);
    }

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
        // The loading state changed: the spinner follows it.
        synchronized (this) {
            // Only local field 0 is registered, so the id is not checked and the LiveData's bit is
            // always 0x2.
            dirtyFlags |= 0x2L;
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
        if (flags == 0L) {
            return;
        }
        LiveData<Resource<Object>> networkState = viewModel != null ? viewModel.getNetworkState() : null;
        updateLiveDataRegistration(0, networkState);
        Resource<Object> state = networkState != null ? networkState.getValue() : null;
        // The spinner shows only while the state is a loading result. A null state, from no view
        // model or no value, hides it.
        swipeRefresh.setRefreshing(state instanceof Resource.ApiResultLoading);
        // 0x5 is the view model bit plus the first-pass bit. For example, a change of loading
        // state alone gives flags 0x2, and 0x2 & 0x5 = 0, so the listener is left as it was.
        if ((flags & 0x5L) != 0L) {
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
        markDirty(0x7L);
    }
}
