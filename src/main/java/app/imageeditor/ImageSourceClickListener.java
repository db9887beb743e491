/*
 * Click handler for ChooseInputPhotoDialog's two choices. Mode 0 runs the dialog's camera
 * callback, and any other mode runs its gallery callback. The dialog is dismissed afterwards.
 * ImageEditorObserver sets both callbacks before showing the dialog.
 */
package app.imageeditor;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ImageSourceClickListener implements View.OnClickListener {
    public final int mode;
    public final ChooseInputPhotoDialog owner;

    public ImageSourceClickListener(ChooseInputPhotoDialog chooseInputPhotoDialog, int i) {
        this.mode = i;
        this.owner = chooseInputPhotoDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ChooseInputPhotoDialog chooseInputPhotoDialog = this.owner;
                int i = ChooseInputPhotoDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(chooseInputPhotoDialog, "this$0");
                Function0<Unit> gotItListener = chooseInputPhotoDialog.getOnCameraClick();
                // The callback runs before dismiss(). If none was set,
                // UninitializedPropertyAccessException is thrown and the dialog is not dismissed.
                if (gotItListener != null) {
                    gotItListener.invoke();
                    chooseInputPhotoDialog.dismiss();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("onCameraSelected");
                throw null;
            default:
                ChooseInputPhotoDialog chooseInputPhotoDialog2 = this.owner;
                int i2 = ChooseInputPhotoDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(chooseInputPhotoDialog2, "this$0");
                // The gallery branch mirrors the camera one, and its error names
                // onGallerySelected.
                Function0<Unit> gotItListener2 = chooseInputPhotoDialog2.getOnGalleryClick();
                if (gotItListener2 != null) {
                    gotItListener2.invoke();
                    chooseInputPhotoDialog2.dismiss();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("onGallerySelected");
                throw null;
        }
    }
}
