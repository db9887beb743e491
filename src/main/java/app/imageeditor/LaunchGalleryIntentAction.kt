/*
 * A no-argument callback that starts the activity's image intent with false, under the same
 * request code 200 as the camera action.
 */
package app.imageeditor

import com.branelor.image_editor.ImageEditorActivity

class LaunchGalleryIntentAction(private val activity: ImageEditorActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivityForResult(activity.createImageIntent(false), 200)
    }
}
