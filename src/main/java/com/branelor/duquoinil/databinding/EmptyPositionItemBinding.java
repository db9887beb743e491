/*
 * Wraps the add-photo cell of the picture list and turns a tap on it into updates of the picker
 * view model's values. The current item is cleared, and both the current and the selected index
 * are set to this cell's position. The listener and the position are plain fields set from
 * outside. Nothing is drawn from them, so the binding never has pending work.
 */
package com.branelor.duquoinil.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;

import app.imageeditor.MediaPickerViewModel;

/**
 * Binding of empty_position_item, the "add photo" cell after the thumbnails. Tapping it makes its
 * position the current one (where the next picture goes) and asks for a picture source.
 */
public class EmptyPositionItemBinding extends ViewDataBinding {
    protected MediaPickerViewModel mListener;
    protected int mPosition;

    public EmptyPositionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        // The handler reads the fields at tap time, so setListener and setPosition can be called
        // after construction or when the cell is reused at a new position.
        root.setOnClickListener(view -> {
            // With no listener set, a tap does nothing.
            if (mListener != null) {
                // The current item is cleared, so the new index points at no existing picture. For
                // position 3, the current and selected index both become 3.
                mListener.getCurrentItem().setValue(null);
                mListener.getCurrentIndex().setValue(mPosition);
                mListener.getSelectedIndex().setValue(mPosition);
            }
        });
    }

    public static EmptyPositionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.empty_position_item, root, attachToRoot);
    }

    public MediaPickerViewModel getListener() {
        return mListener;
    }

    public void setListener(MediaPickerViewModel listener) {
        mListener = listener;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        // No rebind is requested, since only the click handler reads the position.
        mPosition = position;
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
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
