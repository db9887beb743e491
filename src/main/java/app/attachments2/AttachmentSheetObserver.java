/*
 * Applies LiveData values to the attachments bottom sheet, and the kind given at construction
 * decides how the untyped value is cast. Kind 0 dismisses the sheet on true. Kinds 1 and 2 turn
 * off the link buttons or the four media buttons when the value is true. Kinds 3 and 4 take a
 * message resource id: they reset the limits text, show a status snackbar and let the sheet be
 * cancelled, and 4 also dismisses it. Any other kind treats the value as a loading flag. A value
 * of the wrong type throws ClassCastException.
 */
package app.attachments2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.Observer;

import com.branelor.duquoinil.R;

import app.base3.AppUtilsKt;

import kotlin.Unit;

public final class AttachmentSheetObserver implements Observer<Object> {

  public final AttachmentsBottomSheetDialog fragment;

  public final int kind;

  @Override
  public final void onChanged(Object value) {
    switch (kind) {
      case 0: {
        Boolean dismiss = (Boolean) value;
        // Unboxing means a null value here throws NullPointerException; kinds 1 and 2 unbox the
        // same way.
        if (dismiss) {
          fragment.dismiss();
        }
        break;
      }
      case 1: {
        Boolean disabled = (Boolean) value;
        fragment.binding.linkIcon.setEnabled(!disabled);
        fragment.binding.cloudLinkButton.setEnabled(!disabled);
        break;
      }
      case 2: {
        Boolean disabled = (Boolean) value;
        fragment.binding.captureImageIcon.setEnabled(!disabled);
        fragment.binding.imageIcon.setEnabled(!disabled);
        fragment.binding.videoIcon.setEnabled(!disabled);
        fragment.binding.fileIcon.setEnabled(!disabled);
        break;
      }
      case 3: {
        // The value is a string resource id handed to the snackbar helper, not the text itself.
        Integer message = (Integer) value;
        fragment.binding.limitText.setText(fragment.getResources().getString(R.string.max_10_attachments_10_links));
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
          Window window = dialog.getWindow();
          if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
              // Shown on the dialog's own window, so it appears above the sheet while the sheet
              // stays open.
              AppUtilsKt.showStatusSnackbarRes(decorView, message, true, false, () -> Unit.INSTANCE);
            }
          }
        }
        // Cancelling is allowed again once the result is shown.
        fragment.setCancelable(true);
        break;
      }
      case 4: {
        Integer message = (Integer) value;
        fragment.binding.limitText.setText(fragment.getResources().getString(R.string.max_10_attachments_10_links));
        Activity activity = fragment.getActivity();
        if (activity != null) {
          Window window = activity.getWindow();
          if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
              // Shown on the activity's window instead, because the sheet's dialog window goes
              // away with the dismiss below.
              AppUtilsKt.showStatusSnackbarRes(decorView, message, false, false, () -> Unit.INSTANCE);
            }
          }
        }
        fragment.setCancelable(true);
        fragment.dismiss();
        break;
      }
      default: {
        Boolean loading = (Boolean) value;
        // A null value skips the update; true shows the loading text, false the limits text again.
        if (loading != null) {
          fragment.binding.limitText.setText(loading.booleanValue() ? "Loading..."
              : fragment.getResources().getString(R.string.max_10_attachments_10_links));
        }
        break;
      }
    }
  }

  public AttachmentSheetObserver(
    AttachmentsBottomSheetDialog fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
}
