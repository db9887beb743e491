/*
 * Declares the recipient row's views, its model and its view model. The setters are abstract, so
 * the concrete binding for recipient_list_item stores the values and binds them, while this class
 * only hands them back through the getters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.messages.model.RecipientUI;

import com.branelor.duquoinil.R;
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;

/**
 * Binding of recipient_list_item: one person the user may write to, checked once chosen.
 */
public abstract class RecipientListItemBinding extends ViewDataBinding {

    public RecipientUI mModel;
    public MessageThreadViewModel mViewModel;

    public final ImageView avatar;
    public final TextView name;
    public final TextView role;
    public final ImageView check;

    /**
     * Takes the four views already found in the layout instead of looking them up; localFieldCount
     * is passed straight to ViewDataBinding.
     */
    public RecipientListItemBinding(Object bindingComponent, View root, int localFieldCount,
                                    ImageView avatar, TextView name, TextView role, ImageView check) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.name = name;
        this.role = role;
        this.check = check;
    }

    public abstract void setModel(RecipientUI model);

    public abstract void setViewModel(MessageThreadViewModel viewModel);

    public RecipientUI getModel() {
        return mModel;
    }

    public MessageThreadViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Returns the concrete binding that DataBindingUtil creates for recipient_list_item, typed as
     * this base class.
     */
    public static RecipientListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.recipient_list_item, root, attachToRoot);
    }
}
