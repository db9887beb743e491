/*
 * Binds one notification to a list row. setNotification stores it, sets bit 1 and requests a
 * rebind. executeBindings then writes the date and the card's message from the stored
 * notification.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.notifications3.Notification;
import com.branelor.core_ui.customviews.NotificationCardView;
import com.branelor.duquoinil.R;

/**
 * Binding of notifications_list_item: the notification's date and, on its card, its message; the
 * card's button is not used in the list.
 */
public class NotificationsListItemBinding extends ViewDataBinding {
    /**
     * Slots 1 and 2; the count 3 given to mapBindings is one past the highest.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.date, 1);
        VIEW_IDS.put(R.id.card, 2);
    }

    public final TextView date;
    public final NotificationCardView card;

    protected Notification mNotification;

    // Bit 1: the notification; 2 asks for the first full pass.
    private long dirtyFlags = 0x3L;

    public NotificationsListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private NotificationsListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        date = (TextView) bindings[1];
        card = (NotificationCardView) bindings[2];
        // Hidden before the first bind, and no pass shows it again, so it stays gone for the life
        // of this binding.
        card.getNotificationButton().setVisibility(View.GONE);
        root.setTag(null);
        setRootTag(root);
        // Sets both bits so the first frame writes the views even if setNotification is never
        // called; with no notification both texts come out empty.
        invalidateAll();
    }

    public static NotificationsListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.notifications_list_item, root, attachToRoot);
    }

    public Notification getNotification() {
        return mNotification;
    }

    public void setNotification(Notification notification) {
        mNotification = notification;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Scheduled rather than immediate, so several sets before the next frame cost one pass.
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
        long flags;
        synchronized (this) {
            // Taken and cleared under the lock, so a set during the pass raises a new bit for a
            // later pass.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Any set bit redraws both texts, because bits 1 and 2 need the same work here.
        if (flags == 0L) {
            return;
        }
        Notification notification = mNotification;
        date.setText(notification != null ? notification.getDate() : null);
        card.getNotificationMessage().setText(notification != null ? notification.getMessage() : null);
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
            // Assigns rather than ORs, since these two bits are all this binding uses.
            dirtyFlags = 0x3L;
        }
        requestRebind();
    }
}
