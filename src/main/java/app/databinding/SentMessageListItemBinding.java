/*
 * Declares the binding type of the sent-message row. It keeps the card and timestamp views handed
 * in by its subclass and holds the message and view model that the subclass's setters store.
 * inflate returns the binding that DataBindingUtil creates for sent_message_list_item.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.messages.model.MessageUI;

import com.branelor.core_ui.customviews.TimeAgo;
import com.branelor.duquoinil.R;
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding of sent_message_list_item: the user's own message card (container), its sending state,
 * and the time it was sent (timestamp), shown on a tap.
 */
public abstract class SentMessageListItemBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setModel and read when it rebinds.
     */
    public MessageUI mModel;
    public MessageThreadViewModel mViewModel;

    public final MaterialCardView container;
    public final TimeAgo timestamp;

    /**
     * localFieldCount is the number of observables the subclass may register for change callbacks.
     */
    public SentMessageListItemBinding(Object bindingComponent, View root, int localFieldCount,
                                      MaterialCardView container, TimeAgo timestamp) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.timestamp = timestamp;
    }

    /**
     * Implementations store the model, set its dirty bit and request a rebind.
     */
    public abstract void setModel(MessageUI model);

    public abstract void setViewModel(MessageThreadViewModel viewModel);

    public MessageUI getModel() {
        return mModel;
    }

    public MessageThreadViewModel getViewModel() {
        return mViewModel;
    }

    public static SentMessageListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.sent_message_list_item, root, attachToRoot);
    }
}
