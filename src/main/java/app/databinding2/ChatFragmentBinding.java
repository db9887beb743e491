/*
 * Declares the chat list screen's binding. It holds the views that bindings write to and the view
 * model that they read from. ChatFragmentBindingImpl supplies the abstract setter and works out
 * each view's state. Of the views passed to the constructor, only the six that get updated are
 * kept as fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.core_ui.customviews.WaitListProgress;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textview.MaterialTextView;

import messages.MessagesListViewModel;

public abstract class ChatFragmentBinding extends ViewDataBinding {

    /**
     * Written by setViewModel, which also marks the binding dirty. Assigning it directly leaves
     * the views unchanged until some other change triggers a rebind.
     */
    public MessagesListViewModel mViewModel;
    public final ImageButton btnCreateChat;
    public final RecyclerView rvMessages;
    public final MaterialTextView tvFooter;
    public final MaterialTextView tvSubtitle;
    public final MaterialTextView tvSubtitle2;
    public final WaitListProgress tvListWaitProgress;

    public ChatFragmentBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageButton btnCreateChat,
            RecyclerView rvMessages,
            AppBarLayout toolbar,
            MaterialTextView tvFooter,
            MaterialTextView tvSubtitle,
            MaterialTextView tvSubtitle2,
            MaterialTextView tvTitle,
            WaitListProgress tvListWaitProgress
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnCreateChat = btnCreateChat;
        this.rvMessages = rvMessages;
        this.tvFooter = tvFooter;
        this.tvSubtitle = tvSubtitle;
        this.tvSubtitle2 = tvSubtitle2;
        this.tvListWaitProgress = tvListWaitProgress;
    }

    /**
     * Implementations store the model, mark it dirty and schedule a rebind.
     */
    public abstract void setViewModel(
            MessagesListViewModel viewModel
    );

    public MessagesListViewModel getViewModel() {
        return mViewModel;
    }
}
