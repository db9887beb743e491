/*
 * Exposes the camera and gallery choice views of the photo source screen to the code that sets
 * their click handlers. The constructor maps the two ids into slots 1 and 2 of a three-slot array.
 * There are no variables, so the binding pass has nothing to do.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;

/**
 * Binding of fragment_choose_input_photo: the camera and gallery choices; no variables.
 */
public class FragmentChooseInputPhotoBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.camera_button, 1);
        VIEW_IDS.put(R.id.gallery_button, 2);
    }

    /**
     * Typed as plain View, so any view type in the layout passes the cast.
     */
    public final View cameraButton;
    public final View galleryButton;

    public FragmentChooseInputPhotoBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: one beyond the highest index, which is 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private FragmentChooseInputPhotoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        cameraButton = (View) bindings[1];
        galleryButton = (View) bindings[2];
        root.setTag(null);
        setRootTag(root);
    }

    public static FragmentChooseInputPhotoBinding inflate(LayoutInflater inflater) {
        // Always inflates detached from any parent; the caller attaches the returned root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_choose_input_photo, null, false);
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
        // Stays false, since nothing is bound.
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
