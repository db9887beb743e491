/*
 * Fills a group chat row from its ChatItem and sends row clicks to the view model. setItem and
 * setViewModel set bits 1 and 2 and request a rebind. executeBindings reads the item when bit 1 or
 * the full-refresh bit 4 is set, decides whether the chat is a group, and then writes both
 * avatars, the name's text and bold state, the participant list and the time. The view model is
 * read only at click time, so setting it changes no view.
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

import java.util.List;

import app.base3.ViewBindingAdapters;
import callback.OnItemClickListener;
import app.messages.ui.models.ChatItem;
import messages.MessagesListViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.collections.CollectionsKt;

public class ChatItemBindingImpl extends ChatItemBinding implements OnItemClickListener.Listener {

    /**
     * The unread-count and profile views take no binding expression; they map to slots 6 and 7.
     */
    public static final SparseIntArray sViewsWithIds;
    // Each bit marks a variable whose bindings must be refreshed.
    public long mDirtyFlags = -1L;
    public final ConstraintLayout root;
    public final View.OnClickListener clickListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_unread_messages, 6);
        sparseIntArray.put(R.id.tv_profile, 7);
    }

    public ChatItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // There are eight slots: root 0, avatar 1, badge 2, time 3, participants 4, name 5, then
        // the two id-mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, sViewsWithIds));
    }

    private ChatItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // A local field count of 0 means nothing here is observed, so onFieldChange never triggers
        // a rebind.
        super(
                bindingComponent, view, 0,
                (ImageView) bindings[1],
                (ImageView) bindings[2],
                (TextView) bindings[5],
                (TextView) bindings[7],
                (TextView) bindings[4],
                (TimeAgo) bindings[3],
                (TextView) bindings[6]
        );

        this.ivAvatar.setTag(null);
        this.ivBadge.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.tvName.setTag(null);
        this.tvParticipants.setTag(null);
        this.tvTimeAgo.setTag(null);
        view.setTag(R.id.dataBinding, this);

        // A single listener, created once with source id 1, forwards clicks to onClick.
        this.clickListener = new OnItemClickListener(this, 1);

        synchronized (this) {
            // Setting bit 4 alone makes the first pass bind every view and attach the click
            // listener.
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
     * Does nothing until a view model is set. The item is passed as it stands, including null.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        ChatItem chatItem = this.mItem;
        MessagesListViewModel messagesListViewModel = this.mViewModel;
        boolean hasViewModel = false;
        if (messagesListViewModel != null) {
            hasViewModel = true;
        }
        if (hasViewModel) {
            messagesListViewModel.openThread(chatItem);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are swapped out under the lock, so changes made during the pass schedule another
        // one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ChatItem chatItem = this.mItem;
        long itemFlags = dirtyFlags & 5L;
        String lastMessageAt;
        List<String> names;
        boolean hasUnread;
        int participantsCount;
        String title;
        int avatarBackgroundColor;
        int avatarTextColor;
        boolean isGroup;
        String avatarUrl;
        String firstName;

        if (itemFlags != 0L) {
            if (chatItem != null) {
                lastMessageAt = chatItem.lastMessageAt;
                names = chatItem.participants;
                avatarUrl = chatItem.avatarUrl;
                hasUnread = chatItem.hasUnread;
                participantsCount = chatItem.participantsCount;
                // When there is no first participant the name becomes an empty string, so the
                // avatar and badge get text rather than null.
                firstName = CollectionsKt.firstOrNull(names);
                if (firstName == null) {
                    firstName = "";
                }
                title = chatItem.title;
                avatarBackgroundColor = R.color.tan10;
                avatarTextColor = R.color.purpleEggplant;
            } else {
                title = null;
                participantsCount = 0;
                hasUnread = false;
                avatarUrl = null;
                lastMessageAt = null;
                names = null;
                firstName = null;
                // A placeholder row's avatar keeps the row colours (a colour id of 0 cannot load).
                avatarBackgroundColor = R.color.tan10;
                avatarTextColor = R.color.purpleEggplant;
            }
            // More than two participants makes the chat a group chat.
            isGroup = participantsCount > 2;
            if (itemFlags != 0L) {
                if (isGroup) {
                    // Derived bits: 0x10 and 0x40 mark a group, 8 and 0x20 a direct chat. Only
                    // 0x40 is read later, to build the participant count text.
                    dirtyFlags = dirtyFlags | 0x10L | 0x40L;
                } else {
                    dirtyFlags = dirtyFlags | 8L | 0x20L;
                }
            }
        } else {
            title = null;
            isGroup = false;
            participantsCount = 0;
            hasUnread = false;
            lastMessageAt = null;
            names = null;
            // These zero values are never used when the item is unchanged, because every write
            // below is guarded by the same item mask.
            avatarBackgroundColor = 0;
            avatarTextColor = 0;
            avatarUrl = null;
            firstName = null;
        }

        long bindFlags = dirtyFlags & 5L;
        // The badge repeats the avatar URL only for a direct chat; a group badge has no image and
        // shows text instead.
        String badgeUrl = bindFlags != 0L && !isGroup ? avatarUrl : null;
        String participantsText = (dirtyFlags & 0x40L) != 0L
                ? String.format(this.ivBadge.getResources().getString(R.string.total_participants), Integer.valueOf(participantsCount)) : null;
        // The badge text is the count text for a group and the first participant's name otherwise.
        String badgeText = bindFlags != 0L ? isGroup ? participantsText : firstName : null;
        if (bindFlags != 0L) {
            // Both avatars use the same fixed colour resources and pass true for the Boolean flag.
            ViewBindingAdapters.loadAvatar(this.ivAvatar, avatarUrl, firstName, (Boolean) true, avatarBackgroundColor, avatarTextColor);
            ViewBindingAdapters.loadAvatar(this.ivBadge, badgeUrl, badgeText, (Boolean) true, avatarBackgroundColor, avatarTextColor);
            ViewBindingAdapters.setBold(this.tvName, hasUnread);
            TextViewBindingAdapter.setText(this.tvName, title);
            TextView textView = this.tvParticipants;
            // Joins names with a comma; a row with no item yet (a paging placeholder) shows none.
            textView.setText(names == null ? null : CollectionsKt.joinToString(names, ",", "", "", -1, "...", null));
            TextViewBindingAdapter.setText(this.tvTimeAgo, lastMessageAt);
        }
        if ((dirtyFlags & 4L) != 0L) {
            // The listener is final, so it only needs attaching on the full-refresh pass.
            this.root.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Returns false for any other id, telling the caller the variable does not belong to this
     * layout.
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
     * Always returns false, because this binding registers no observable fields.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
