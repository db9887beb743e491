/*
 * Declares the binding for a group chat row in the messages list. It keeps the avatar, badge,
 * name, participant and time views, the row's ChatItem and the list's view model, and leaves the
 * setters to ChatItemBindingImpl. The static inflate call builds the row from the
 * messages_list_group_item layout through DataBindingUtil.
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

public abstract class ChatItemBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Both fields are written by the abstract setters, which mark the binding dirty; the getters
     * only return them.
     */
    public MessagesListViewModel mViewModel;
    public ChatItem mItem;
    public final ImageView ivAvatar;
    public final ImageView ivBadge;
    public final TextView tvName;
    public final TextView tvParticipants;
    public final TimeAgo tvTimeAgo;

    public ChatItemBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView ivAvatar,
            ImageView ivBadge,
            TextView tvName,
            TextView tvProfile,
            TextView tvParticipants,
            TimeAgo tvTimeAgo,
            TextView tvUnreadMessages
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivBadge = ivBadge;
        this.tvName = tvName;
        this.tvParticipants = tvParticipants;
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
     * Returns the generated implementation for that layout. When attachToRoot is false, the row
     * view is not added to root.
     */
    public static ChatItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.messages_list_group_item, root, attachToRoot);
    }

    public abstract void setViewModel(MessagesListViewModel messagesListViewModel);
}
