/*
 * Binds a received MessageUI to its row. The sender from getCreatedBy supplies the avatar and the
 * name in titleText, the content fills subtitleText, a linked assignment's title fills timeText,
 * and the creation time fills timeAgo. The setters store the value, set a dirty bit and request a
 * rebind. executeBindings reads and clears the bits under the lock and rewrites every view when
 * the model bit or the full-rebind bit is set. The view model is stored but not read while
 * binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.base3.ViewBindingAdapters;
import app.messages.model.MessageUI;
import app.messages.model.RecipientUI;

import com.branelor.core_ui.customviews.TimeAgo;
import com.branelor.duquoinil.R;
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;

/**
 * Binding of received_message_list_item. Dirty bits: 0x1 model, 0x2 view model, 0x4 full rebind.
 * The sender's avatar and name head the card with the text; a linked assignment's title shows under
 * it, and the time the message was sent shows in timeAgo.
 */
public class ThreadMessageBindingImpl extends ThreadMessageBinding {

    public long dirtyFlags = -1L;

    public ThreadMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects seven tagged views with the root at index 0, and the casts passed
        // to the superclass follow the layout's indices.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private ThreadMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[5]
                , (CardView) bindings[3]
                , (ImageView) bindings[1]
                , (TimeAgo) bindings[6]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        avatar.setTag(null);
        titleText.setTag(null);
        card.setTag(null);
        subtitleText.setTag(null);
        timeText.setTag(null);
        timeAgo.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Only the full-rebind bit is needed for the first pass, because 0x4 is inside the 0x5
            // mask.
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
            // 0x2 is outside the 0x5 mask, so a view model change alone rewrites nothing.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
            // A message without a sender yields a null name, so the avatar gets neither a URL nor
            // a name and titleText is cleared.
            RecipientUI sender = model != null ? model.getCreatedBy() : null;
            String name = sender != null ? sender.fullName : null;
            // Null when there is no message or no assignment, and both checks must pass before the
            // title is read.
            String assignmentTitle = model != null && model.getAssignmentUI() != null ? model.getAssignmentUI().getTitle() : null;
            ViewBindingAdapters.loadAvatar(avatar, sender != null ? sender.avatarUrl : null, name, null, R.color.tan10, R.color.purpleEggplant);
            TextViewBindingAdapter.setText(titleText, name);
            TextViewBindingAdapter.setText(subtitleText, model != null ? model.getContent() : null);
            TextViewBindingAdapter.setText(timeText, assignmentTitle);
            // timeText is hidden when there is no assignment title. For example, a plain text
            // message clears and hides it, while a message linked to an assignment shows that
            // assignment's title.
            ViewBindingAdapters.setVisible(timeText, assignmentTitle != null);
            TextViewBindingAdapter.setText(timeAgo, model != null ? model.getCreatedAt() : null);
        }
    }
}
