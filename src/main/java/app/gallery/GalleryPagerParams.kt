package app.gallery

import android.os.Bundle

/**
 * The gallery's arguments: the pictures' addresses ("images") and the one shown first ("position").
 */
class GalleryPagerParams(val images: Array<String>, val position: Int) {
    companion object {
        /**
         * A null bundle or missing keys give no images and position 0.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle?): GalleryPagerParams =
            GalleryPagerParams(bundle?.getStringArray("images") ?: emptyArray(), bundle?.getInt("position") ?: 0)
    }
}
