/*
 * Fills a compact chat row from its ChatItem and forwards row clicks to the view model's
 * openThread. When the item is set (bit 1) or a full refresh runs (bit 4), executeBindings
 * rewrites the avatar, name, profile label, first-participant subtitle and time. The click
 * listener is attached only on the full-refresh pass. The view model's bit 2 is in no view mask,
 * so the model is read only when the row is clicked.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branelor.core_ui.customviews.TimeAgo;
import com.branelor.duquoinil.R;

import app.base3.ViewBindingAdapters;
import callback.OnItemClickListener;
import app.messages.ui.models.ChatItem;
import messages.MessagesListViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.collections.CollectionsKt;

public class ChatItemCompactBindingImpl extends ChatItemCompactBinding implements OnItemClickListener.Listener {

    public static final SparseIntArray sViewsWithIds;
    // Each bit marks a variable whose bindings must be refreshed.
    public long mDirtyFlags = -1L;
    public final ConstraintLayout root;
    public final View.OnClickListener clickListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Only the unread-count view lacks a binding expression; it takes slot 6.
        sparseIntArray.put(R.id.tv_unread_messages, 6);
    }

    public ChatItemCompactBindingImpl(DataBindingComponent bindingComponent, View view) {
        // There are seven slots: root 0, avatar 1, time 2, subtitle 3, profile 4, name 5, unread
        // count 6.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
    }

    private ChatItemCompactBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ImageView) bindings[1], (TextView) bindings[5], (TextView) bindings[4],
                (TextView) bindings[3], (TimeAgo) bindings[2], (TextView) bindings[6]);
        this.ivAvatar.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.tvName.setTag(null);
        this.tvProfile.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTimeAgo.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Built once with source id 1. onClick ignores the id because only the root gets this
        // listener.
        this.clickListener = new OnItemClickListener(this, 1);
        synchronized (this) {
            // Bit 4 makes the first pass write every view and attach the listener.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public void setItem(ChatItem chatItem) {
        this.mItem = chatItem;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(14);
        this.requestRebind();
    }

    @Override
    public void setViewModel(MessagesListViewModel messagesListViewModel) {
        this.mViewModel = messagesListViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(34);
        this.requestRebind();
    }

    /**
     * A click that arrives before the view model is set is dropped. The item is passed even when
     * it is null.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        ChatItem chatItem = this.mItem;
        MessagesListViewModel messagesListViewModel = this.mViewModel;
        boolean hasViewModel = messagesListViewModel != null;
        if (hasViewModel) {
            messagesListViewModel.openThread(chatItem);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are taken and cleared under the lock, so a change during the pass schedules a new
        // one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ChatItem chatItem = this.mItem;
        long itemFlags = dirtyFlags & 5L;
        String firstName = null;
        int avatarBackgroundColor = 0;
        String lastMessageAt;
        boolean hasUnread;
        String title;
        String avatarUrl;
        int avatarTextColor;
        int labelRes;
        // Item data is read only when the item changed or a full refresh runs and the item exists.
        // Otherwise firstName stays null and labelRes stays 0.
        if (itemFlags != 0L && chatItem != null) {
            labelRes = chatItem.labelRes;
            lastMessageAt = chatItem.lastMessageAt;
            avatarUrl = chatItem.avatarUrl;
            String first = CollectionsKt.firstOrNull(chatItem.participants);
            // For example, an empty participant list gives an empty subtitle instead of null.
            firstName = first == null ? "" : first;
            hasUnread = chatItem.hasUnread;
            title = chatItem.title;
            avatarTextColor = R.color.purpleEggplant;
            avatarBackgroundColor = R.color.tan10;
        } else {
            title = null;
            lastMessageAt = null;
            avatarUrl = null;
            // A placeholder row's avatar keeps the row colours (a colour id of 0 cannot load).
            avatarBackgroundColor = R.color.tan10;
            avatarTextColor = R.color.purpleEggplant;
            labelRes = 0;
            hasUnread = false;
        }
        if (itemFlags != 0L) {
            // Passes null for the Boolean flag, where the group row passes true; the colours are
            // the same fixed resources.
            ViewBindingAdapters.loadAvatar(this.ivAvatar, avatarUrl, firstName, null, avatarBackgroundColor, avatarTextColor);
            ViewBindingAdapters.setBold(this.tvName, hasUnread);
            TextViewBindingAdapter.setText(this.tvName, title);
            // A row with no item yet (a paging placeholder) has no label to show.
            if (labelRes != 0) this.tvProfile.setText(labelRes);
            else this.tvProfile.setText(null);
            // The subtitle shows the first participant, or null for a placeholder row.
            TextViewBindingAdapter.setText(this.tvSubtitle, firstName);
            TextViewBindingAdapter.setText(this.tvTimeAgo, lastMessageAt);
        }
        if ((dirtyFlags & 4L) != 0L) {
            // Because the listener never changes, attaching it once per full refresh is enough.
            this.root.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Returns false for any other id, leaving the caller to handle it.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The variables' ids as the setters notify them: 14 the item, 34 the view model.
        if (variableId == 14) {
            setItem((ChatItem) variable);
        } else if (variableId == 34) {
            setViewModel((MessagesListViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * No observable fields are registered, so field changes never trigger a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
