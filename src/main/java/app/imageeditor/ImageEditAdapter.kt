/*
 * Lists the editor's images in a RecyclerView and, while fewer than maxCount are present, adds one
 * trailing add-photo slot. getItemCount and getItemViewType decide which positions are images and
 * which is the slot. onCreateViewHolder inflates the matching binding and hands it the
 * MediaPickerViewModel, and onBindViewHolder fills it in. Binding also writes each row's position
 * back into its ImageEdit.
 */
package app.imageeditor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.branelor.duquoinil.databinding.EmptyPositionItemBinding
import com.branelor.duquoinil.databinding.ImageItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class ImageEditAdapter(
    private val items: List<ImageEdit>,
    private val listener: MediaPickerViewModel,
    private val maxCount: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type of the add-photo slot; image rows use 0.
     */
    private var addButtonType = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any other view type, including -1, gets an image row holder.
        if (viewType == addButtonType) {
            val addButtonPhotoBinding =
                EmptyPositionItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            addButtonPhotoBinding.listener = listener
            return EmptyPositionViewHolder(addButtonPhotoBinding)
        }
        val standardPhotoBinding =
            ImageItemBinding.inflate(inflater, parent, false)
        standardPhotoBinding.listener = listener
        return ImageItemViewHolder(standardPhotoBinding)
    }

    override fun getItemCount(): Int {
        // Example with maxCount 5: 3 items give 4 rows including the slot, 4 items give 5, and 5
        // or more give 5 with no slot, so items past maxCount are not shown.
        return if (items.size + 1 < maxCount)
            items.size + 1
        else
            maxCount
    }


    override fun getItemViewType(position: Int): Int {
        return when {
            // Only the position right after the last item can be the slot; every other position is
            // an image.
            position == items.size && items.size != maxCount -> addButtonType
            position == items.size && items.size == maxCount -> -1
            else -> 0
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                val imageItemViewHolder = holder as ImageItemViewHolder
                val imageItem = items[position]
                // Mutates the shared ImageEdit so it records the row it was last bound to.
                imageItem.position = position
                imageItemViewHolder.binding.imageEdit = imageItem
                if (imageItem.imageFile != null) {
                    // Local files skip Glide's memory and disk caches, so each bind decodes the
                    // file as it is on disk at that moment; web URLs keep default caching.
                    Glide
                        .with(imageItemViewHolder.binding.root.context)
                        .load(imageItem.imageFile)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(CenterCrop())
                        .into(imageItemViewHolder.binding.image)
                } else {
                    Glide
                        .with(imageItemViewHolder.binding.root.context)
                        .load(imageItem.imageWebUrl)
                        .transform(CenterCrop())
                        .into(imageItemViewHolder.binding.image)
                }

                // Applies the data-binding values now instead of on the next frame, so the row is
                // complete before it is drawn.
                imageItemViewHolder.binding.executePendingBindings()
            }
            addButtonType -> {
                val addButtonViewHolder = holder as EmptyPositionViewHolder
                // The slot is given its own position, which equals items.size.
                addButtonViewHolder.binding.position = position
                addButtonViewHolder.binding.executePendingBindings()
            }
        }
    }
}
