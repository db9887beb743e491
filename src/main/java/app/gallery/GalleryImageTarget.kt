/*
 * Shows a loaded bitmap in a gallery item and styles it by orientation. Portrait images get
 * portrait padding and rounded corners through a RoundedBitmapDrawable. All other images get
 * landscape padding and are shown as a plain bitmap. Sizes come from the resources of the holder
 * binding's root view, and the result is set on that binding's image view. A null bitmap changes
 * nothing.
 */
package app.gallery

import android.graphics.Bitmap
import com.branelor.duquoinil.R
import com.jsibbold.zoomage.ZoomageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import imageload.BitmapViewTarget

class GalleryImageTarget(val holder: GalleryViewHolder, imageView: ZoomageView) : BitmapViewTarget(
    imageView
) {
    override fun displayBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {

            // Only strictly taller images count as portrait: 600x800 takes this branch, while
            // 800x800 and 800x600 fall to the else branch.
            if (bitmap.height > bitmap.width) {

                val size =
                    holder.fragment.rootView.resources.getDimensionPixelSize(R.dimen.portrait_gallery_image_padding)
                val radius =
                    holder.fragment.rootView.resources.getDimension(R.dimen.portrait_gallery_image_rounded_corners)
                holder.fragment.imageView.setPadding(size, size, size, size)

                var roundedDrawable =
                    RoundedBitmapDrawableFactory.create(
                        holder.fragment.rootView.resources,
                        bitmap
                    )
                // A freshly created drawable has a zero radius, so this is skipped only when the
                // corner dimension also resolves to zero.
                if (roundedDrawable.cornerRadius != radius) {
                    // the shader only rounds the corners once the radius is noticeable
                    // (setting the radius puts the bitmap's shader on the paint above 0.05)
                    roundedDrawable.cornerRadius = radius
                    roundedDrawable.invalidateSelf()
                }
                holder.fragment.imageView.setImageDrawable(
                    roundedDrawable
                )
            } else {
                val size =
                    holder.fragment.rootView.resources.getDimensionPixelSize(R.dimen.landscape_gallery_image_padding)
                holder.fragment.imageView.setPadding(size, size, size, size)
                holder.fragment.imageView.setImageBitmap(bitmap)
            }

        }
    }

}
