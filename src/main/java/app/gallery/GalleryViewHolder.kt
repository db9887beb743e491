/*
 * RecyclerView holder that keeps a gallery item binding and uses its root view as the item view.
 */
package app.gallery

import androidx.recyclerview.widget.RecyclerView
import databinding.GalleryItemBinding

class GalleryViewHolder(var fragment: GalleryItemBinding) : RecyclerView.ViewHolder(fragment.rootView)
