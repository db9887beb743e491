/*
 * Stateless dialog button handler that only dismisses its dialog, exactly like
 * DismissDialogListener; the static instance lets callers reuse one object.
 */
package app.imageeditor;

import android.content.DialogInterface;

import com.branelor.image_editor.ImageEditorActivity;

public final class NoopDialogListener implements DialogInterface.OnClickListener {
    public static final NoopDialogListener instance = new NoopDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = ImageEditorActivity.DEFAULT_INDEX;
        dialogInterface.dismiss();
    }
}
