/*
 * Draws one thumbnail and sends a tap on it to the picker's selectItem, along with the bound
 * image. setImageEdit sets bit 0x1 and requests a rebind. executeBindings then sets the image
 * view's opacity from the image's selected state. The click handler reads mListener and mImageEdit
 * at tap time, so both can be swapped when a row is reused.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;

import app.imageeditor.ImageEdit;
import app.imageeditor.MediaPickerViewModel;

/**
 * Binding of image_item, one thumbnail of the editor: tapping it selects that image; the
 * selected one is drawn in full, the others dimmed. Dirty bits: 0x1 image, 0x2 everything.
 */
public class ImageItemBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.image, 1);
    }

    public final ImageView image;

    protected MediaPickerViewModel mListener;
    protected ImageEdit mImageEdit;
    /**
     * Every bit is set at first; the constructor's invalidateAll then narrows it to 0x2.
     */
    private long dirtyFlags = -1L;

    public ImageItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ImageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        image = (ImageView) bindings[1];
        root.setTag(null);
        setRootTag(root);
        // A tap with no listener is ignored. With a listener, the image bound at tap time is
        // passed on, and it may be null.
        root.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.selectItem(mImageEdit);
            }
        });
        invalidateAll();
    }

    public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.image_item, root, attachToRoot);
    }

    public MediaPickerViewModel getListener() {
        return mListener;
    }

    public void setListener(MediaPickerViewModel listener) {
        // Unlike setImageEdit, this sets no bit and requests no rebind, because only the click
        // handler uses the listener.
        mListener = listener;
    }

    public ImageEdit getImageEdit() {
        return mImageEdit;
    }

    public void setImageEdit(ImageEdit imageEdit) {
        mImageEdit = imageEdit;
        // Locked because executeBindings swaps the same field under the same lock.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Either bit starts the update. For example, a selected image gets alpha 1 and an
        // unselected one gets 0.5. With no image bound, the alpha is left as it was.
        if ((dirty & 0x3L) != 0 && mImageEdit != null) {
            image.setAlpha(mImageEdit.getSelected() ? 1f : 0.5f);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than adding to them; 0x2 alone is enough to pass the check
            // in executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
