/*
 * Declares the binding for a compact chat row in the messages list. It holds the avatar, name,
 * profile label, subtitle and time views, the row's ChatItem and the list's view model.
 * ChatItemCompactBindingImpl supplies the setters and the view updates, and inflate builds the row
 * from the messages_list_item layout through DataBindingUtil.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.core_ui.customviews.TimeAgo;
import com.branelor.duquoinil.R;

import app.messages.ui.models.ChatItem;
import messages.MessagesListViewModel;

public abstract class ChatItemCompactBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;

    /**
     * These are set only through the abstract setters so that a rebind is requested; the getters
     * return them unchanged.
     */
    public MessagesListViewModel mViewModel;
    public ChatItem mItem;
    public final ImageView ivAvatar;
    public final TextView tvName;
    public final TextView tvProfile;
    public final TextView tvSubtitle;
    public final TimeAgo tvTimeAgo;

    public ChatItemCompactBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView ivAvatar,
            TextView tvName,
            TextView tvProfile,
            TextView tvSubtitle,
            TimeAgo tvTimeAgo,
            TextView tvUnreadMessages
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.tvProfile = tvProfile;
        this.tvSubtitle = tvSubtitle;
        this.tvTimeAgo = tvTimeAgo;
    }

    public abstract void setItem(ChatItem chatItem);

    public ChatItem getItem() {
        return mItem;
    }

    public MessagesListViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Returns the generated implementation for that layout. When attachToRoot is false, the view
     * is not added to root.
     */
    public static ChatItemCompactBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.messages_list_item, root, attachToRoot);
    }

    public abstract void setViewModel(MessagesListViewModel messagesListViewModel);
}
