/*
 * Holds the notifications layout's two views: the pull-to-refresh root in slot 0 and the list in
 * slot 1. The view model reference is only stored; no field is observed and no expression is
 * bound. So rebinds do nothing, and the binding never reports pending work.
 */
package notificationsbinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.notifications.ui.NotificationsViewModel;
import com.branelor.duquoinil.R;

/**
 * Binding of notifications_fragment: the notifications list in its pull-to-refresh layout. The view
 * model binds no view.
 */
public class NotificationsFragmentBinding extends ViewDataBinding {
    /**
     * Only the list needs an id entry; the root fills slot 0 without one.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.rv_notifications, 1);
    }

    public final SwipeRefreshLayout swRefreshNotifications;
    public final RecyclerView rvNotifications;

    protected NotificationsViewModel mNotificationsViewModel;

    public NotificationsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private NotificationsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, since no view reads the view model.
        super(bindingComponent, root, 0);
        swRefreshNotifications = (SwipeRefreshLayout) bindings[0];
        rvNotifications = (RecyclerView) bindings[1];
        root.setTag(null);
        setRootTag(root);
    }

    public static NotificationsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.notifications_fragment, root, attachToRoot);
    }

    public NotificationsViewModel getNotificationsViewModel() {
        return mNotificationsViewModel;
    }

    public void setNotificationsViewModel(NotificationsViewModel notificationsViewModel) {
        // Stores the view model without requesting a rebind, as nothing in the layout is bound to
        // it.
        mNotificationsViewModel = notificationsViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so a change is never handled and causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
