/*
 * Binds the image editor screen and keeps the two crop buttons in step with the view model's busy
 * LiveData. Setting the view model, or a change in the observed LiveData, marks a dirty bit and
 * asks for a rebind. executeBindings then takes and clears the bits under the lock, re-registers
 * the LiveData and sets both buttons' visibility. All other views are only looked up and handed to
 * the caller as final fields.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.duquoinil.R;
import com.canhub.cropper.CropImageView;

import app.imageeditor.MediaPickerViewModel;

/**
 * Binding of activity_image_editor: the toolbar with the delete, crop and rotate items, the crop
 * view, the thumbnails, the alt text and the save button. The crop and cancel-crop buttons
 * (btnGallery, btnCamera) show while the editor is busy cropping. Dirty bits: 0x1 busy, 0x2 view
 * model, 0x4 everything.
 */
public class ActivityImageEditorBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.crop_image_view, 2);
        VIEW_IDS.put(R.id.thumbnail_list, 3);
        VIEW_IDS.put(R.id.tie_alt_text, 4);
        VIEW_IDS.put(R.id.btn_gallery, 5);
        VIEW_IDS.put(R.id.btn_camera, 6);
        VIEW_IDS.put(R.id.btn_save, 7);
    }

    public final Toolbar toolbar;
    public final CropImageView cropImageView;
    public final RecyclerView thumbnailList;
    public final EditText tieAltText;
    public final Button btnGallery;
    public final Button btnCamera;
    public final Button btnSave;

    protected MediaPickerViewModel mViewModel;
    private long dirtyFlags = -1L;

    public ActivityImageEditorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private ActivityImageEditorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: slot 0 holds the busy LiveData.
        super(bindingComponent, root, 1);
        toolbar = (Toolbar) bindings[1];
        cropImageView = (CropImageView) bindings[2];
        thumbnailList = (RecyclerView) bindings[3];
        tieAltText = (EditText) bindings[4];
        btnGallery = (Button) bindings[5];
        btnCamera = (Button) bindings[6];
        btnSave = (Button) bindings[7];
        root.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-pass bit, so the first executeBindings sets the
        // buttons.
        invalidateAll();
    }

    public static ActivityImageEditorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_image_editor, root, attachToRoot);
    }

    public MediaPickerViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(MediaPickerViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so the view model reaches this binding only through
        // setViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the LiveData in slot 0 marks the busy bit; returning true tells the
        // library to schedule a rebind.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        if ((dirty & 0x7L) != 0) {
            LiveData<Boolean> busy = mViewModel == null ? null : mViewModel.isBusyLiveData();
            // Registering again on every pass drops the old view model's LiveData when it is
            // replaced, and a null unregisters slot 0.
            updateLiveDataRegistration(0, busy);
            // Only a value of true shows the buttons. A null view model, a null LiveData, or a
            // null or false value hides both with GONE.
            int cropButtons = busy != null && Boolean.TRUE.equals(busy.getValue()) ? View.VISIBLE : View.GONE;
            btnGallery.setVisibility(cropButtons);
            btnCamera.setVisibility(cropButtons);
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
            // Assigns rather than ORs, so any bits pending before are folded into the full pass.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
