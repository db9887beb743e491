/*
 * Binds one recipient row: executeBindings writes the avatar, name, role and selection check from
 * a RecipientUI, and a tap on the row calls the view model's selectRecipient with that recipient.
 * The setters and the observed selected flag only set bits in dirtyFlags and request a rebind.
 * executeBindings then reads and clears those bits under the lock and refreshes only the views the
 * set bits cover. A tap does nothing until both the model and the view model are set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.base3.ViewBindingAdapters;
import app.messages.model.RecipientUI;

import callback.OnItemClickListener;

import com.branelor.duquoinil.R;
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;

/**
 * Dirty bits: 0x1 the model's selected flag (observed), 0x2 model, 0x4 view model, 0x8 full
 * rebind. A tap on the row adds the recipient to the thread being written.
 */
public class RecipientListItemBindingImpl extends RecipientListItemBinding implements OnItemClickListener.Listener {

    /**
     * Starts with every bit set, and the constructor narrows it to the full-rebind bit. 0x8 is
     * inside the 0xb, 0xa and 0x8 masks, so the first executeBindings still runs every block.
     */
    public long dirtyFlags = -1L;

    public final ConstraintLayout root;
    /**
     * Created once in the constructor and set on the root only by a full rebind, so later model
     * changes keep the same listener.
     */
    public final View.OnClickListener clickListener;

    public RecipientListItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings collects the layout's five tagged views with the root at index 0, and the
        // casts below must match those indices.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, null));
    }

    private RecipientListItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One local field: the model's selected flag.
        super(bindingComponent, view, 1, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
                (ImageView) bindings[4]);
        root = (ConstraintLayout) bindings[0];
        root.setTag(null);
        avatar.setTag(null);
        name.setTag(null);
        role.setTag(null);
        check.setTag(null);
        setRootTag(view);
        clickListener = new OnItemClickListener(this, 1);
        // The lock guards dirtyFlags, because the setters and the field-change callback write it
        // while executeBindings reads and clears it.
        synchronized (this) {
            dirtyFlags = 0x8L;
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
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The variables' ids as the setters notify them: 14 the model, 34 the view model.
        if (variableId == 14) {
            setModel((RecipientUI) variable);
        } else if (variableId == 34) {
            setViewModel((MessageThreadViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setModel(RecipientUI model) {
        this.mModel = model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setViewModel(MessageThreadViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 is any change of the observed flag.
        if (localFieldId == 0 && fieldId == 0) {
            // Bit 0x1 alone reruns only the check's visibility: 0x1 & 0xa is 0, so the name, role
            // and avatar are not rewritten.
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(int sourceId, View view) {
        MessageThreadViewModel viewModel = mViewModel;
        if (viewModel != null && mModel != null) {
            viewModel.selectRecipient(mModel);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing in one locked step keeps any bit a setter sets during this pass for
        // the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        RecipientUI model = mModel;
        if ((dirtyFlags & 0xbL) != 0) {
            ObservableBoolean selected = model != null ? model.getSelected() : null;
            // Points observation slot 0 at the current model's flag, so a flag from an earlier
            // model stops triggering onFieldChange. A null flag leaves the slot empty.
            updateRegistration(0, selected);
            // The check shows only for a non-null flag holding true, so a flag holding false or a
            // missing flag hides it.
            ViewBindingAdapters.setVisible(check, selected != null && selected.get());
        }
        if ((dirtyFlags & 0xaL) != 0) {
            String fullName = model != null ? model.fullName : null;
            ViewBindingAdapters.loadAvatar(avatar, model != null ? model.avatarUrl : null, fullName, null, R.color.tan10, R.color.purpleEggplant);
            TextViewBindingAdapter.setText(name, fullName);
            if (model != null) role.setText(model.role);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only a full rebind from the constructor or invalidateAll reaches this block.
            // setModel's 0x2 is outside the 0x8 mask, so it never re-sets the listener.
            root.setOnClickListener(clickListener);
        }
    }
}
