/*
 * A no-argument callback that starts the activity's image intent with true and request code 200,
 * the same code the gallery action uses.
 */
package app.imageeditor

import com.branelor.image_editor.ImageEditorActivity

class LaunchCameraIntentAction(private val activity: ImageEditorActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivityForResult(activity.createImageIntent(true), 200)
    }
}
