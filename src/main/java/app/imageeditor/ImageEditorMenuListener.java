/*
 * Wires the image editor's toolbar and crop view to the activity. A menu tap opens a delete
 * confirmation, turns the crop overlay on, or rotates and re-crops the picture. Crop-view
 * callbacks feed results back to the activity. Saving runs on the IO dispatcher inside the
 * activity's lifecycleScope, so it is cancelled if the activity is destroyed.
 */
package app.imageeditor;

import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwnerKt;

import com.branelor.duquoinil.R;
import com.branelor.image_editor.ImageEditorActivity;
import com.canhub.cropper.CropImageView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import databinding.ActivityImageEditorBinding;

/**
 * Toolbar menu handler, and the crop view's listener: a finished crop is saved as the current
 * image (SaveCroppedPhotoJob), and a newly loaded picture is cropped whole so that it is saved
 * too. The int argument is ignored.
 */
public final class ImageEditorMenuListener implements CropImageView.OnCropImageCompleteListener, CropImageView.OnSetImageUriCompleteListener, Toolbar.OnMenuItemClickListener {
    public final ImageEditorActivity activity;

    public ImageEditorMenuListener(ImageEditorActivity imageEditorActivity, int i) {
        this.activity = imageEditorActivity;
    }

    @Override // com.canhub.cropper.CropImageView.OnCropImageCompleteListener
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // A failed crop, or a successful one with no bitmap, is dropped: no job starts and nothing
        // is reported.
        if (result.isSuccessful() && result.getBitmap() != null) {
            SaveCroppedPhotoJob job = new SaveCroppedPhotoJob(activity, result);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> job.invoke(scope, continuation));
        }
    }

    @Override // com.canhub.cropper.CropImageView.OnSetImageUriCompleteListener
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Only a picture that loaded without error is cropped; on error nothing further happens.
        if (error == null) {
            activity.cropImage();
        }
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem menuItem) {
        ImageEditorActivity imageEditorActivity = this.activity;
        int i = ImageEditorActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(imageEditorActivity, "this$0");
        int itemId = menuItem.getItemId();
        if (itemId == R.id.delete_menu) {
            // Delete asks first: No uses the shared DismissDialogListener, and Yes uses
            // DiscardDialogListener mode 1, which deletes the current item.
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(imageEditorActivity);
            builder.setTitle(imageEditorActivity.getResources().getString(R.string.delete_image_title));
            String message = imageEditorActivity.getResources().getString(R.string.delete_image_text);
            builder.setMessage(message);
            DismissDialogListener dismissDialogListener = DismissDialogListener.instance;
            builder.setNegativeButton(R.string.no, dismissDialogListener);
            DiscardDialogListener discardDialogListener = new DiscardDialogListener(imageEditorActivity, 1);
            builder.setPositiveButton(R.string.yes, discardDialogListener);
            builder.show();
        } else if (itemId == R.id.crop_menu) {
            // The overlay is switched on, with busy set, only when it is off, so repeated taps
            // while cropping change nothing.
            if (!((ActivityImageEditorBinding) imageEditorActivity.getBinding()).cropImageView.isShowCropOverlay()) {
                imageEditorActivity.getViewModel().setBusy(true);
                ((ActivityImageEditorBinding) imageEditorActivity.getBinding()).cropImageView.setShowCropOverlay(true);
                ((ActivityImageEditorBinding) imageEditorActivity.getBinding()).cropImageView.setGuidelines(CropImageView.Guidelines.ON);
            }
        } else if (itemId == R.id.rotate_menu) {
            ((ActivityImageEditorBinding) imageEditorActivity.getBinding()).cropImageView.rotateImage(-90);
            // After the -90 degree rotation, cropImage() runs so the rotated picture goes through
            // the same crop path as a newly loaded one.
            imageEditorActivity.cropImage();
        }
        // Returns true for every item, including unknown ids, so every menu event is treated as
        // consumed.
        return true;
    }
}
