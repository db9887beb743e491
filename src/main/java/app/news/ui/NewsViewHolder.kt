package app.news.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base3.ClickHandler
import app.base3.dpToPx
import com.branelor.duquoinil.R
import com.branelor.media.news.ui.model.NewsUI
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import databinding.NewsListItemBinding

/**
 * Binds a nullable article to a data-bound row, loads its avatar and cover with Glide, and flushes
 * the bindings at once.
 */
class NewsViewHolder(private val binding: NewsListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(news: NewsUI?, onClick: (NewsUI) -> Unit) {
        binding.news = news
        // A new handler is built on every bind, so a recycled row never keeps an earlier row's
        // callback.
        binding.handler = ClickHandler<NewsUI>().apply { this.onClick = onClick }

        // A null avatar URL or a failed load falls back to the default avatar drawable.
        Glide.with(binding.root.context)
            .load(news?.author_avatar)
            .apply(RequestOptions.circleCropTransform())
            .error(R.drawable.ic_default_avatar)
            .into(binding.avatar)

        // A null or blank cover clears any pending load from the row's earlier use, so that image
        // cannot arrive later, and hides the view.
        if (news?.cover_image.isNullOrBlank()) {
            Glide.with(binding.root.context).clear(binding.cover)
            binding.cover.visibility = View.GONE
        } else {
            binding.cover.visibility = View.VISIBLE
            Glide.with(binding.root.context)
                .load(news?.cover_image)
                .transform(CenterCrop(), RoundedCorners(dpToPx(4)))
                .into(binding.cover)
        }

        // The bindings are applied now rather than on the next frame, so the row is measured with
        // its new content.
        binding.executePendingBindings()
    }

}
