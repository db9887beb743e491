package app.attachments2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.f0_2;

import com.branelor.duquoinil.R;

import app.base3.AppUtilsKt;

/**
 * Applies one view-model stream to the attachment sheet, selected by kind.
 */
public final class FormObserver implements f0_2 {

  public final AttachmentsBottomSheetDialog fragment;

  public final int kind;

  @Override
  public final void d(Object value) {
    switch (kind) {
      case 0: {
        Boolean dismiss = (Boolean) value;
        // Unboxing fails on a null value.
        if (dismiss) {
          fragment.x0();
        }
        break;
      }
      case 1: {
        Boolean disabled = (Boolean) value;
        // Link and cloud link buttons are toggled together, separately from the media buttons.
        fragment.binding.linkButton.setEnabled(!disabled);
        fragment.binding.cloudLinkButton.setEnabled(!disabled);
        break;
      }
      case 2: {
        Boolean disabled = (Boolean) value;
        fragment.binding.cameraButton.setEnabled(!disabled);
        fragment.binding.galleryButton.setEnabled(!disabled);
        fragment.binding.videoButton.setEnabled(!disabled);
        fragment.binding.documentButton.setEnabled(!disabled);
        break;
      }
      case 3: {
        Integer message = (Integer) value;
        // The limit text is set regardless of which message arrives.
        fragment.binding.limitText.setText(fragment.z().getString(R.string.max_10_attachments_10_links));
        // The snackbar is shown on the dialog window here and on the activity window in case 4,
        // since this case keeps the sheet open.
        Dialog dialog = fragment.o0;
        if (dialog != null) {
          Window window = dialog.getWindow();
          if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
              AppUtilsKt.showSnackbar(decorView, message, true, false, null, 12);
            }
          }
        }
        // Case 3 keeps the sheet; case 4 also dismisses it afterward.
        fragment.C0(true);
        break;
      }
      case 4: {
        Integer message = (Integer) value;
        fragment.binding.limitText.setText(fragment.z().getString(R.string.max_10_attachments_10_links));
        Activity activity = fragment.h();
        if (activity != null) {
          Window window = activity.getWindow();
          if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
              AppUtilsKt.showSnackbar(decorView, message, false, false, null, 14);
            }
          }
        }
        fragment.C0(true);
        fragment.x0();
        break;
      }
      default: {
        Boolean loading = (Boolean) value;
        // A null value skips the update; any non-null value, true or false, shows the loading
        // text.
        if (loading != null) {
          loading.booleanValue();
          fragment.binding.limitText.setText("Loading...");
        }
        break;
      }
    }
  }

  public FormObserver(
    AttachmentsBottomSheetDialog fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
}
