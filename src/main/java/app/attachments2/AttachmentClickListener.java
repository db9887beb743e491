/*
 * Handles clicks on the attachment sheet's buttons, choosing an action by the type given at
 * construction. Types 0 and 1 open the image editor with request code 1234 and differ only in the
 * fourth flag. Type 2 starts a video pick with code 4321, and 3 opens any openable document with
 * code 3344. Type 4 shows a LinkFragment, and any other value shows a DriveLinkFragment, in the
 * sheet's child fragment manager. Each link dialog is wired to a handler built around the same
 * sheet. Activity results return to the sheet under those request codes.
 */
package app.attachments2;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.branelor.attachments.provider.domain.Attachment;

public final class AttachmentClickListener implements View.OnClickListener {

  public final AttachmentsBottomSheetDialog fragment;

  public final int type;
  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0: {
        Attachment.Image.INSTANCE.openImageEditor(fragment, false, false, true, null, 1, 1234);
        break;
      }
      case 1: {
        Attachment.Image.INSTANCE.openImageEditor(fragment, false, false, false, null, 1, 1234);
        break;
      }
      case 2: {
        Fragment host = fragment;
        host.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 4321);
        break;
      }
      case 3: {
        Fragment host = fragment;
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        // Any MIME type is accepted, and the OPENABLE category limits results to documents that
        // can be opened as a stream.
        intent.setType("*/*");
        intent.addCategory("android.intent.category.OPENABLE");
        host.startActivityForResult(intent, 3344);
        break;
      }
      case 4: {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        LinkClickHandler callback = new LinkClickHandler(fragment);
        LinkFragment dialog = new LinkFragment();
        dialog.setOnLinkInserted(callback);
        // Both link dialogs use the same tag, so a tag lookup cannot tell them apart.
        dialog.show(fragmentManager, "javaClass");
        break;
      }
      default: {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        AttachmentLinkHandler callback = new AttachmentLinkHandler(fragment);
        DriveLinkFragment dialog = new DriveLinkFragment();
        dialog.setOnLinkInserted(callback);
        dialog.show(fragmentManager, "javaClass");
        break;
      }
    }
  }

  public AttachmentClickListener(
    AttachmentsBottomSheetDialog fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }
}
