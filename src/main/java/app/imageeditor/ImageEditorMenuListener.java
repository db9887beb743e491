package app.imageeditor;

import android.view.MenuItem;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.branelor.duquoinil.R;
import com.branelor.image_editor.ImageEditorActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.di.Intrinsics;

import dialog.MaterialAlertDialogBuilder;

import databinding.ImageEditorBinding;

/**
 * Toolbar menu handler; the int argument is ignored.
 */
public final class ImageEditorMenuListener implements CropImageView.e, CropImageView.i, Toolbar.OnMenuItemClickListener {
    public final ImageEditorActivity activity;

    public ImageEditorMenuListener(ImageEditorActivity imageEditorActivity, int i) {
        this.activity = imageEditorActivity;
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem menuItem) {
        ImageEditorActivity imageEditorActivity = this.activity;
        int i = ImageEditorActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(imageEditorActivity, "this$0");
        int itemId = menuItem.getItemId();
        // Delete asks first: "no" just dismisses, and "yes" uses mode 1, which deletes the current
        // image.
        if (itemId == R.id.delete_menu) {
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(imageEditorActivity);
            builder.a.d = imageEditorActivity.getResources().getString(R.string.delete_image_title);
            String message = imageEditorActivity.getResources().getString(R.string.delete_image_text);
            AlertController.AlertParams params = builder.a;
            params.f = message;
            DismissDialogListener dismissDialogListener = DismissDialogListener.instance;
            params.i = params.a.getText(R.string.no);
            builder.a.j = dismissDialogListener;
            DiscardDialogListener discardDialogListener = new DiscardDialogListener(imageEditorActivity, 1);
            params.g = params.a.getText(R.string.yes);
            builder.a.h = discardDialogListener;
            builder.b();
        } else if (itemId == R.id.crop_menu) {
            // Entering crop mode happens only if the overlay is not already shown, so a repeated
            // tap does not set busy again.
            if (!((ImageEditorBinding) imageEditorActivity.getBinding()).cropImageView.A) {
                imageEditorActivity.getViewModel().setBusy(true);
                ((ImageEditorBinding) imageEditorActivity.getBinding()).cropImageView.setShowCropOverlay(true);
                ((ImageEditorBinding) imageEditorActivity.getBinding()).cropImageView.setGuidelines(CropImageView.Guidelines.ON);
            }
        } else if (itemId == R.id.rotate_menu) {
            ((ImageEditorBinding) imageEditorActivity.getBinding()).cropImageView.e(-90);
            ((ImageEditorBinding) imageEditorActivity.getBinding()).cropImageView.getCroppedImageAsync();
        }
        // Returning true marks every item as handled, including unknown ids.
        return true;
    }
}
