/*
 * Navigation directions that carry one news article to the details screen, packing it into a
 * Bundle under the key "newsArticle".
 */
package app.news.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.duquoinil.R
import com.branelor.media.news.ui.model.NewsUI
import java.io.Serializable

data class ActionNewsFragmentToNewsDetailsFragment(val newsArticle: NewsUI) : NavDirections {

    override fun getArguments(): Bundle = Bundle().apply {
        // The type is checked by reflection at run time, and Parcelable is tried first, so a type
        // implementing both is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(NewsUI::class.java)) {
            putParcelable("newsArticle", this@ActionNewsFragmentToNewsDetailsFragment.newsArticle as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NewsUI::class.java)) {
            putSerializable("newsArticle", this@ActionNewsFragmentToNewsDetailsFragment.newsArticle as Serializable)
        } else {
            // Reached only if NewsUI implements neither interface, so building the arguments fails
            // rather than sending an unreadable bundle.
            throw UnsupportedOperationException(NewsUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    override fun getActionId(): Int = R.id.action_newsFragment_to_newsDetailsFragment
}
