/*
 * Holds the binding of one image row so the adapter can set its ImageEdit and load the picture
 * into it.
 */
package app.imageeditor

import androidx.recyclerview.widget.RecyclerView
import com.branelor.duquoinil.databinding.ImageItemBinding

class ImageItemViewHolder(var binding: ImageItemBinding) : RecyclerView.ViewHolder(binding.root)
