/*
 * Click handler for the image editor's buttons, with mode picking one of four actions on the
 * activity. Mode 0 cancels the crop overlay, mode 1 asks before exiting and mode 2 finishes with
 * the edited images. Any other mode applies an open crop. Modes 0 and the default both clear busy
 * and hide the overlay, but only the default then crops.
 */
package app.imageeditor;

import android.content.Intent;
import android.view.View;

import com.branelor.image_editor.ImageEditorActivity;
import com.canhub.cropper.CropImageView;

import kotlin.jvm.internal.Intrinsics;

import databinding.ActivityImageEditorBinding;

public final class ImageEditorToolbarListener implements View.OnClickListener {
    public final int mode;
    public final ImageEditorActivity activity;

    public ImageEditorToolbarListener(ImageEditorActivity imageEditorActivity, int i) {
        this.mode = i;
        this.activity = imageEditorActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ImageEditorActivity imageEditorActivity = this.activity;
                int i = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(imageEditorActivity, "this$0");
                // Cancelling clears busy and hides the overlay and guidelines without calling
                // cropImage().
                imageEditorActivity.getViewModel().setBusy(false);
                ((ActivityImageEditorBinding) imageEditorActivity.getBinding()).cropImageView.setShowCropOverlay(false);
                ((ActivityImageEditorBinding) imageEditorActivity.getBinding()).cropImageView.setGuidelines(CropImageView.Guidelines.OFF);
                return;
            case 1:
                ImageEditorActivity imageEditorActivity2 = this.activity;
                int i2 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(imageEditorActivity2, "this$0");
                imageEditorActivity2.showExitDialog();
                return;
            case 2:
                ImageEditorActivity imageEditorActivity3 = this.activity;
                int i3 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(imageEditorActivity3, "this$0");
                // -1 is RESULT_OK; the view model's list goes under "images" and is null if no
                // list was ever set.
                Intent intent = new Intent();
                intent.putExtra("images", imageEditorActivity3.getViewModel().getItemsLiveData().getValue());
                imageEditorActivity3.setResult(-1, intent);
                imageEditorActivity3.finish();
                return;
            default:
                ImageEditorActivity imageEditorActivity4 = this.activity;
                int i4 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(imageEditorActivity4, "this$0");
                // With no overlay showing, a tap does nothing. The overlay is hidden before
                // cropImage() runs.
                if (((ActivityImageEditorBinding) imageEditorActivity4.getBinding()).cropImageView.isShowCropOverlay()) {
                    imageEditorActivity4.getViewModel().setBusy(false);
                    ((ActivityImageEditorBinding) imageEditorActivity4.getBinding()).cropImageView.setShowCropOverlay(false);
                    imageEditorActivity4.cropImage();
                    return;
                }
                return;
        }
    }
}
