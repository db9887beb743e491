/*
 * Dialog button handler for the image editor, with mode picking one of two actions. Mode 0 closes
 * the editor without returning images; any other mode deletes the image at the current index.
 * ImageEditorMenuListener builds it with mode 1 for the delete dialog's Yes button.
 */
package app.imageeditor;

import android.content.DialogInterface;
import android.content.Intent;

import com.branelor.image_editor.ImageEditorActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DiscardDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects close-without-result; every other value selects delete-current.
     */
    public final int mode;
    public final ImageEditorActivity activity;

    public DiscardDialogListener(ImageEditorActivity imageEditorActivity, int i) {
        this.mode = i;
        this.activity = imageEditorActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                ImageEditorActivity imageEditorActivity = this.activity;
                int i2 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(imageEditorActivity, "this$0");
                dialogInterface.dismiss();
                // Result code 0 equals Activity.RESULT_CANCELED; the empty Intent carries no
                // "images" extra.
                imageEditorActivity.setResult(0, new Intent());
                imageEditorActivity.finish();
                return;
            default:
                ImageEditorActivity imageEditorActivity2 = this.activity;
                int i3 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(imageEditorActivity2, "this$0");
                MediaPickerViewModel viewModel = imageEditorActivity2.getViewModel();
                Object currentIndex = imageEditorActivity2.getViewModel().getCurrentIndexLiveData().getValue();
                // Before any index is published the LiveData value is null, so deletion falls back
                // to index 0, the first item.
                if (currentIndex == null) {
                    currentIndex = 0;
                }
                viewModel.deleteItem(((Number) currentIndex).intValue());
                return;
        }
    }
}
