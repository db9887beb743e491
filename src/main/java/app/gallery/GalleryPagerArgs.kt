/*
 * Navigation directions to a gallery pager: the gallery id serves as the action id, and the image
 * list and start position travel as Bundle arguments.
 */
package app.gallery

import android.os.Bundle
import androidx.navigation.NavDirections

class GalleryPagerArgs(
    val galleryId:Int,
    val images: Array<String>,
    val position: Int
) : NavDirections {
    override fun getActionId() = galleryId

    override fun getArguments(): Bundle {
        return Bundle().apply {
            with(GalleryPagerParams(images, position)) {
                putStringArray("images", images)
                putInt("position", position)
            }
        }
    }
}
