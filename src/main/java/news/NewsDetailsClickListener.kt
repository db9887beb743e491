package news

import android.content.Intent
import android.view.View
import com.branelor.duquoinil.R
import com.branelor.media.news.ui.NewsDetailsDialogFragment

/**
 * Clicks of the news sheet; [kind] 0 is the cover image, which opens the article's images, 1 the
 * share button, which offers the article's link to other apps.
 */
class NewsDetailsClickListener(
    private val fragment: NewsDetailsDialogFragment,
    private val kind: Int
) : View.OnClickListener {

    /**
     * Kind 0 opens the gallery; any other kind shares.
     */
    override fun onClick(view: View) {
        when (kind) {
            // Starts at index 0, the article's first image.
            0 -> fragment.openGallery(0)
            else -> {
                // The button stays off until the chooser returns (request 111), so one tap shares
                // once.
                fragment.fab.isEnabled = false
                // A plain-text share: the subject is the article's title and the text its link.
                val share = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, fragment.newsArticle.title)
                    .putExtra(Intent.EXTRA_TEXT, fragment.newsArticle.link)
                // The chooser's result comes back to the fragment's onActivityResult under request
                // code 111.
                @Suppress("DEPRECATION")
                fragment.startActivityForResult(
                    Intent.createChooser(share, fragment.getString(R.string.share_intent_text)), 111
                )
            }
        }
    }
}
