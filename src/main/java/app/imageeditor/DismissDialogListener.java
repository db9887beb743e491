/*
 * Stateless dialog button handler that only dismisses its dialog; ImageEditorMenuListener uses the
 * shared instance as the delete dialog's No button.
 */
package app.imageeditor;

import android.content.DialogInterface;

import com.branelor.image_editor.ImageEditorActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = ImageEditorActivity.DEFAULT_INDEX;
        dialogInterface.dismiss();
    }
}
