/*
 * Abstract binding for a received-message list item. It exposes title, subtitle and time texts, a
 * card, an avatar image and a TimeAgo view as fields, and stores the message model and the thread
 * view model set through abstract setters. inflate builds the row from received_message_list_item
 * through DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.messages.model.MessageUI;

import com.branelor.core_ui.customviews.TimeAgo;
import com.branelor.duquoinil.R;
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;

public abstract class ThreadMessageBinding extends ViewDataBinding {
    public static final int NONE = 0;

    /**
     * The message the row shows; the getter returns whatever the implementation last stored, or
     * null before any set.
     */
    public MessageUI mModel;

    /**
     * The thread view model held next to the message; it is null until setViewModel stores one.
     */
    public MessageThreadViewModel mViewModel;

    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView timeText;

    public final CardView card;

    public final ImageView avatar;
    public final TimeAgo timeAgo;

    public ThreadMessageBinding(Object _bindingComponent,
                                View _root,
                                int _localFieldCount,
                                AppCompatTextView titleText,
                                AppCompatTextView subtitleText,
                                AppCompatTextView timeText,
                                CardView card,
                                ImageView avatar,
                                TimeAgo timeAgo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.card = card;
        this.avatar = avatar;
        this.timeAgo = timeAgo;
    }

    public abstract void setModel(MessageUI model);

    public abstract void setViewModel(MessageThreadViewModel viewModel);

    public MessageUI getModel() {
        return mModel;
    }

    public MessageThreadViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the caller adds the view
     * itself, as a RecyclerView adapter does.
     */
    public static ThreadMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.received_message_list_item, root, attachToRoot);
    }
}
