/*
 * Loads an avatar into an ImageView through Glide with a circle crop, using a round initials
 * drawable as the placeholder. URLs matching either default avatar resource string are replaced by
 * an empty load model.
 */
package app.avatar

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.base3.dpToPx
import app.textdrawable.TextDrawable
import com.branelor.duquoinil.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.util.Locale

fun loadAvatar(view: ImageView, imageUrl: String?, firstName: String?, lastName: String?) {
    val context = view.context
    // A null or empty name adds nothing, so a first name of ada and a null last name give the
    // initials A.
    val firstNameInitial: Any = firstName?.firstOrNull() ?: ""
    val lastNameInitial: Any = lastName?.firstOrNull() ?: ""
    val initials = "$firstNameInitial$lastNameInitial".uppercase(Locale.getDefault())
    var imagePlaceholder: String = ""

    // Default avatar images are replaced by the initials drawable
    if (imageUrl != null && imageUrl.contains(context.resources.getString(R.string.avatar_default_small)) || imageUrl?.contains(context.resources.getString(R.string.avatar_default)) == true) {
        imagePlaceholder = ""
    } else {
        // A null URL skips this, so it also loads the empty string.
        if (imageUrl != null) {
            imagePlaceholder = imageUrl
        }
    }
    val drawable = TextDrawable.TextDrawableBuilder().apply {
        textSize = 24.dpToPx()
        ResourcesCompat.getFont(context, R.font.roboto_light)?.let { typeface = it }
        color = ContextCompat.getColor(context, R.color.colorPrimary)
    }.buildRound(initials, 0)

    Glide.with(context)
        .load(imagePlaceholder)
        .transform(CircleCrop())
        .placeholder(drawable)
        .into(view)
}
