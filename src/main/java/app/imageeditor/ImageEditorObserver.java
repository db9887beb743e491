/*
 * One Observer class serves eight LiveData subscriptions of the image editor, with mode deciding
 * how the emitted value is cast and handled. The cases are: opening the picker, thumbnail
 * visibility, the selected image, the camera-or-gallery prompt, the thumbnail list, alt text, the
 * continue-or-finish decision and enabling the edit tools. Each branch reads or updates the
 * activity's binding and view model. Several branches call updateSaveButton() after changing
 * state. Modes 0 to 6 are explicit; any other value takes the default branch.
 */
package app.imageeditor;

import android.content.Intent;
import android.text.SpannableStringBuilder;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.duquoinil.R;
import com.branelor.image_editor.ImageEditorActivity;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import databinding.ActivityImageEditorBinding;

import app.base3.BaseActivity;

public final class ImageEditorObserver implements Observer {
    /**
     * Fixed at construction; it selects the branch of onChanged and therefore the type obj must
     * have.
     */
    public final int mode;
    public final ImageEditorActivity activity;

    public ImageEditorObserver(ImageEditorActivity imageEditorActivity, int i) {
        this.mode = i;
        this.activity = imageEditorActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.mode;
        // Shared by modes 4 and 6 to hold the image to select or load; it stays null when there is
        // no list or the list is empty.
        ImageEdit firstImageEdit = null;
        switch (i) {
            case 0:
                ImageEditorActivity imageEditorActivity = this.activity;
                Boolean bool = (Boolean) obj;
                int i2 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(imageEditorActivity, "this$0");
                // false starts the picker with request code 200, using camera or gallery as
                // getOpenCamera() decides; true does nothing. A null value throws an NPE on
                // unboxing.
                if (!bool.booleanValue()) {
                    imageEditorActivity.startActivityForResult(imageEditorActivity.createImageIntent(imageEditorActivity.getOpenCamera()), 200);
                    break;
                }
                break;
            case 1:
                ImageEditorActivity imageEditorActivity2 = this.activity;
                Boolean bool2 = (Boolean) obj;
                int i3 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(imageEditorActivity2, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool2, "it");
                // false hides the thumbnail strip (4 is View.INVISIBLE, so it keeps its space) and
                // the delete item; true only refreshes the save button and does not show them
                // again.
                if (!bool2.booleanValue()) {
                    ((ActivityImageEditorBinding) imageEditorActivity2.getBinding()).thumbnailList.setVisibility(4);
                    ((ActivityImageEditorBinding) imageEditorActivity2.getBinding()).toolbar.getMenu().findItem(R.id.delete_menu).setVisible(false);
                    break;
                } else {
                    imageEditorActivity2.updateSaveButton();
                    break;
                }
            case 2:
                ImageEditorActivity imageEditorActivity3 = this.activity;
                ImageEdit imageEdit = (ImageEdit) obj;
                int i4 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(imageEditorActivity3, "this$0");
                imageEditorActivity3.loadToCropFromThumbnail(imageEdit);
                break;
            case 3:
                ImageEditorActivity imageEditorActivity4 = this.activity;
                Integer num = (Integer) obj;
                int i5 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(imageEditorActivity4, "this$0");
                Intrinsics.checkNotNullExpressionValue(num, "it");
                // The number itself is unused; any non-null emission just opens the chooser
                // dialog.
                num.intValue();
                FragmentManager fragmentManager = imageEditorActivity4.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                LaunchCameraIntentAction launchCameraIntentAction = new LaunchCameraIntentAction(imageEditorActivity4);
                LaunchGalleryIntentAction dialogClickListener = new LaunchGalleryIntentAction(imageEditorActivity4);
                ChooseInputPhotoDialog chooseInputPhotoDialog = new ChooseInputPhotoDialog();
                // Both callbacks are set before show() because ImageSourceClickListener throws if
                // the tapped choice has none.
                chooseInputPhotoDialog.setOnCameraClick(launchCameraIntentAction);
                chooseInputPhotoDialog.setOnGalleryClick(dialogClickListener);
                chooseInputPhotoDialog.show(fragmentManager, ChooseInputPhotoDialog.class.getSimpleName());
                break;
            case 4:
                ImageEditorActivity imageEditorActivity5 = this.activity;
                ArrayList<ImageEdit> arrayList = (ArrayList) obj;
                int i6 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(imageEditorActivity5, "this$0");
                // A null list is ignored completely, and the current adapter stays.
                if (arrayList != null) {
                    // If the crop view has no cropped image yet, the first item of the view
                    // model's current list, not obj, is selected. A null or empty list selects
                    // nothing.
                    if (((ActivityImageEditorBinding) imageEditorActivity5.getBinding()).cropImageView.getCroppedImage() == null) {
                        ArrayList<ImageEdit> items = imageEditorActivity5.getViewModel().getItemsLiveData().getValue();
                        if (items != null) {
                            ArrayList<ImageEdit> nonEmptyItems = null;
                            if (!items.isEmpty()) {
                                nonEmptyItems = items;
                            }
                            if (nonEmptyItems != null && (firstImageEdit = CollectionsKt.firstOrNull(nonEmptyItems)) != null) {
                                imageEditorActivity5.getViewModel().selectItem(firstImageEdit);
                            }
                        }
                    }
                    // Every emission builds a new adapter over the emitted list and replaces the
                    // old one.
                    imageEditorActivity5.thumbnailAdapter = new ImageEditAdapter(arrayList, imageEditorActivity5.getViewModel(), imageEditorActivity5.getMaxThumbnailPositions());
                    RecyclerView recyclerView = ((ActivityImageEditorBinding) imageEditorActivity5.getBinding()).thumbnailList;
                    ImageEditAdapter imageEditAdapter = imageEditorActivity5.thumbnailAdapter;
                    if (imageEditAdapter != null) {
                        recyclerView.setAdapter(imageEditAdapter);
                        imageEditorActivity5.updateSaveButton();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("imageEditorAdapter");
                        throw null;
                    }
                }
                break;
            case 5:
                BaseActivity baseActivity = this.activity;
                ImageEdit imageEdit2 = (ImageEdit) obj;
                int i7 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                // A null selection leaves the alt-text field as it was.
                if (imageEdit2 != null) {
                    ((ActivityImageEditorBinding) baseActivity.getBinding()).tieAltText.setText(new SpannableStringBuilder(imageEdit2.getImageDescription()));
                    break;
                }
                break;
            case 6:
                ImageEditorActivity imageEditorActivity6 = this.activity;
                Boolean bool3 = (Boolean) obj;
                int i8 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(imageEditorActivity6, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool3, "it");
                // true refreshes the save button and loads the first item into the crop view, or
                // null if the list is missing or empty. false finishes with RESULT_OK (-1) and the
                // whole list under "images", the same result the toolbar's done button returns.
                if (bool3.booleanValue()) {
                    imageEditorActivity6.updateSaveButton();
                    ArrayList<ImageEdit> items2 = imageEditorActivity6.getViewModel().getItemsLiveData().getValue();
                    if (items2 != null) {
                        firstImageEdit = CollectionsKt.firstOrNull(items2);
                    }
                    imageEditorActivity6.loadToCropFromThumbnail(firstImageEdit);
                    break;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("images", imageEditorActivity6.getViewModel().getItemsLiveData().getValue());
                    imageEditorActivity6.setResult(-1, intent);
                    imageEditorActivity6.finish();
                    break;
                }
            default:
                // true disables delete, crop and rotate, and false enables them; other menu items
                // are untouched.
                BaseActivity baseActivity2 = this.activity;
                Boolean bool4 = (Boolean) obj;
                int i9 = ImageEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(baseActivity2, "this$0");
                ((ActivityImageEditorBinding) baseActivity2.getBinding()).toolbar.getMenu().findItem(R.id.delete_menu).setEnabled(!bool4.booleanValue());
                ((ActivityImageEditorBinding) baseActivity2.getBinding()).toolbar.getMenu().findItem(R.id.crop_menu).setEnabled(!bool4.booleanValue());
                ((ActivityImageEditorBinding) baseActivity2.getBinding()).toolbar.getMenu().findItem(R.id.rotate_menu).setEnabled(!bool4.booleanValue());
                break;
        }
    }
}
