/*
 * Binds each picture address to one pager page, loading it with Glide as a bitmap into the
 * holder's image view through GalleryImageTarget.
 */
package app.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import databinding.GalleryItemBinding

/**
 * The gallery's pictures, one zoomable page each.
 */
class GalleryAdapter(private val images: Array<String>) : RecyclerView.Adapter<GalleryViewHolder>() {

    /**
     * One page per address; an empty array gives an empty pager.
     */
    override fun getItemCount() = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GalleryViewHolder(GalleryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        // asBitmap makes Glide hand a Bitmap to GalleryImageTarget, and Glide.with on the view
        // ties the request to that view's host lifecycle.
        Glide.with(holder.fragment.imageView).asBitmap().load(images[position])
            .into(GalleryImageTarget(holder, holder.fragment.imageView))
    }
}
