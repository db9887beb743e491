/*
 * Binds one recipient to a row. setModel, or setVariable with the model's id, stores the model and
 * sets dirty bit 0x1; executeBindings later copies the avatar url, name and role into the image,
 * count text and label. Bit 0x2 stands for a full rebind, and both bits select the same work.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.base3.ViewBindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.messages.model.RecipientUI;

import com.branelor.duquoinil.R;

public class ImageTextBindingImpl extends ImageTextBinding {
    public long dirtyFlags = -1L;

    public final TextView countText;

    public ImageTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // No id table is passed, so all four slots, the root plus three views, come from the
        // layout's binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private ImageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );

        image.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The count text has no field in the base class, so this class keeps its own reference to
        // it.
        countText = (TextView) bindings[3];
        countText.setTag(null);
        label.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 0x2 is the full-rebind bit, kept apart from the model bit 0x1.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(RecipientUI Model) {
        this.mModel = Model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 14 is the model's id, as setModel notifies it.
        if (variableId == 14) {
            setModel((RecipientUI) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setModel that arrives during
            // binding sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        RecipientUI model = mModel;
        String modelFullName = null;
        int modelRole = 0;
        String modelAvatarUrl = null;
        int avatarBackgroundColor = 0;
        int avatarTextColor = 0;

        // 0x3 covers both the model bit and the full-rebind bit. For example, after setModel the
        // flags are 0x1, 0x1 & 0x3 is nonzero, and the fields are read.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            modelAvatarUrl = model.avatarUrl;
            modelFullName = model.fullName;
            modelRole = model.role;
            avatarTextColor = R.color.purpleEggplant;
            avatarBackgroundColor = R.color.tan10;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The colours and the role are resource ids, and 0 is none: a null model leaves the
            // avatar as it is and clears the role.
            if (model != null) {
                ViewBindingAdapters.setAvatar(this.image, modelAvatarUrl, modelFullName, null, avatarBackgroundColor, avatarTextColor);
                // This uses TextView's int overload, which loads the text from resources rather
                // than printing the number.
                this.countText.setText(modelRole);
            } else {
                this.countText.setText(null);
            }
            // With a null model, modelFullName stays null and the label is cleared.
            TextViewBindingAdapter.setText(this.label, modelFullName);
        }
    }
}
