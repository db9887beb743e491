/*
 * Binds a MessageUI to the sent-message row: the text, the send time, and a status line under the
 * card. The setters store the value, set a dirty bit and request a rebind. executeBindings reads
 * and clears the bits under the lock and rewrites the views when the model bit or the full-rebind
 * bit is set. The view model is stored, but no view reads it here.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.base3.ViewBindingAdapters;
import app.messages.model.MessageUI;

import com.branelor.core_ui.customviews.TimeAgo;
import com.branelor.duquoinil.R;
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;
import com.google.android.material.card.MaterialCardView;

/**
 * Dirty bits: 0x1 model, 0x2 view model, 0x4 full rebind. A message still being sent (status 1)
 * or not delivered (status 2) says so under its card; a sent one (3) says nothing.
 */
public class SentMessageListItemBindingImpl extends SentMessageListItemBinding {

    public long dirtyFlags = -1L;

    public final TextView contentText;
    public final TextView statusText;

    public SentMessageListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five tagged views: the root at 0, container at 1, content at 2, status at 3 and
        // timestamp at 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private SentMessageListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MaterialCardView) bindings[1], (TimeAgo) bindings[4]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        container.setTag(null);
        contentText = (TextView) bindings[2];
        contentText.setTag(null);
        statusText = (TextView) bindings[3];
        statusText.setTag(null);
        timestamp.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // The full-rebind bit alone is enough for the first pass, because the 0x5 mask
            // includes it.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The variables' ids as the setters notify them: 14 the model, 34 the view model.
        if (variableId == 14) {
            setModel((MessageUI) variable);
        } else if (variableId == 34) {
            setViewModel((MessageThreadViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setModel(MessageUI model) {
        this.mModel = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setViewModel(MessageThreadViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 is outside the 0x5 mask, so setting only the view model schedules a pass
            // that changes no view.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed because the local field count is 0, so no field change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MessageUI model = mModel;
        if ((dirtyFlags & 0x5L) != 0) {
            // A null model counts as status 3, which hides the status line and clears the text and
            // timestamp.
            int status = model != null ? model.getStatus() : 3;
            TextViewBindingAdapter.setText(contentText, model != null ? model.getContent() : null);
            TextViewBindingAdapter.setText(timestamp, model != null ? model.getCreatedAt() : null);
            // Status text is written only for 1 and 2. For any other value the old text stays but
            // the view is hidden. For example, status 2 writes message_not_delivered and then
            // shows it.
            if (status == 1) {
                statusText.setText(R.string.message_sending);
            } else if (status == 2) {
                statusText.setText(R.string.message_not_delivered);
            }
            ViewBindingAdapters.setVisible(statusText, status == 1 || status == 2);
        }
    }
}
