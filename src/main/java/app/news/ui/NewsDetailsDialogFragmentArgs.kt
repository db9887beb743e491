/*
 * Reads the details screen's article back out of the Bundle written under "newsArticle". It fails
 * with an exception when the key is missing, the value is null, or NewsUI can be neither parcelled
 * nor serialized.
 */
package app.news.ui

import android.os.Bundle
import android.os.Parcelable
import com.branelor.media.news.ui.model.NewsUI
import java.io.Serializable
import androidx.navigation.NavArgs

data class NewsDetailsDialogFragmentArgs(val newsArticle: NewsUI) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsDetailsDialogFragmentArgs {
            // Setting the class loader first lets a parcelled NewsUI be rebuilt from app classes
            // instead of the framework loader's.
            bundle.classLoader = NewsDetailsDialogFragmentArgs::class.java.classLoader
            if (bundle.containsKey("newsArticle")) {
                if (Parcelable::class.java.isAssignableFrom(NewsUI::class.java) ||
                    Serializable::class.java.isAssignableFrom(NewsUI::class.java)
                ) {
                    // bundle.get works for both storage forms. A stored value of another type
                    // makes this cast throw ClassCastException.
                    val newsArticle = bundle.get("newsArticle") as NewsUI?
                    if (newsArticle == null) throw IllegalArgumentException("Argument \"newsArticle\" is marked as non-null but was passed a null value.")
                    return NewsDetailsDialogFragmentArgs(newsArticle)
                } else
                    throw UnsupportedOperationException("${NewsUI::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            } else throw IllegalArgumentException("Required argument \"newsArticle\" is missing and does not have an android:defaultValue")
        }
    }

}
