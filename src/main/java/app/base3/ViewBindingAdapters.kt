/*
 * Collects the custom data-binding attributes the layouts use: text weight, menu selection style,
 * visibility, circular images with an initials placeholder, swipe-to-refresh and expandable HTML
 * text. Each function is static so that generated binding code can call it. Most are registered
 * with @BindingAdapter; setVisible, loadAvatar and setAvatar only forward to other functions here.
 */
package app.base3

import android.graphics.Typeface
import android.graphics.drawable.shapes.OvalShape
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branelor.core_ui.customviews.ExpandableTextView
import com.branelor.duquoinil.R
import app.textdrawable.TextDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import extensions.orFalse
import java.util.Locale

object ViewBindingAdapters {

    @JvmStatic
    @BindingAdapter("bold")
    fun setBold(view: TextView, bold: Boolean) {
        // true maps to BOLD and false to NORMAL; a null typeface makes the view use the default
        // typeface in that style.
        view.setTypeface(null, bold.takeIf { it }?.let { Typeface.BOLD } ?: Typeface.NORMAL)
    }

    @JvmStatic
    @BindingAdapter("selectedStyle")
    fun setSelectedStyle(view: TextView, selected: Boolean) {
        when (selected) {
            true -> {
                // A selected item takes the text appearance the theme names for headline 4, plus a
                // leading marker icon.
                val typedValue = TypedValue()
                view.context.theme.resolveAttribute(
                    R.attr.textAppearanceHeadline4,
                    typedValue,
                    true
                )
                view.setTextAppearance(typedValue.data)
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(view.context, R.drawable.ic_selected_menu),
                    null,
                    null,
                    null
                )
            }
            false -> {
                val typedValue = TypedValue()
                view.context.theme.resolveAttribute(
                    R.attr.textAppearanceSubtitle1,
                    typedValue,
                    true
                )
                view.setTextAppearance(typedValue.data)
                // Clears any marker icon that an earlier selected state set.
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
        }
        // Set after the text appearance, which can carry its own color, so both states end up
        // white.
        view.setTextColor(ContextCompat.getColor(view.context, android.R.color.white))
    }

    @JvmStatic
    @BindingAdapter("visibleIf")
    fun setVisibleIf(view: View, visible: Boolean?) {
        // Null counts as false, so the view is removed from the layout (GONE) rather than only
        // hidden.
        view.visibility = if (visible.orFalse()) View.VISIBLE else View.GONE
    }

    /**
     * The same adapter under the name the given bindings call.
     */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) = setVisibleIf(view, visible)

    /**
     * Every attribute is optional. An unset text color falls back to resolveAttrData for
     * colorOnPrimary, and an unset background falls back to colorPrimary.
     */
    @JvmStatic
    @BindingAdapter(value = ["imageUrl", "name", "nameBold", "backgroundColor", "textColor"], requireAll = false)
    fun loadImage(
        view: ImageView,
        imageUrl: String?,
        name: String?,
        nameBold: Boolean?,
        @ColorRes backgroundColorId: Int?,
        @ColorRes textColorId: Int?
    ) {
        val textColor = textColorId
            ?.let { view.context.getColor(it) }
            ?: view.context.resolveAttrData(R.attr.colorOnPrimary)

        val backgroundColor = backgroundColorId
            ?.let { view.context.getColor(it) }
            ?: view.context.resolveAttrData(android.R.attr.colorPrimary)

        // The loaded image is cropped to fill the view, then cropped to a circle.
        val loadImage = Glide.with(view.context)
            .load(imageUrl)
            .transform(CenterCrop())
            .apply(RequestOptions.circleCropTransform())

        val textDrawableBuilder = TextDrawable.TextDrawableBuilder()
            .apply {
                this.textColor = textColor
                if (nameBold.orFalse()) {
                    fontStyle = Typeface.BOLD
                }
            }

        // Initials of at most the first two words of the name
        val text = name.orEmpty()
            .split(' ')
            .take(2)
            .map { it.firstOrNull()?.toString().orEmpty() }
            .reduce { acc, s -> acc + s }
            .uppercase(Locale.getDefault())
        textDrawableBuilder.shape = OvalShape()
        textDrawableBuilder.color = backgroundColor
        // For example, "ada lovelace king" gives "AL". An empty or null name gives an empty
        // string, because splitting it yields one empty word.
        textDrawableBuilder.text = text

        // The initials drawable is used only when a name is present; with no name, Glide gets a
        // null placeholder and shows none while loading.
        loadImage.placeholder(
            TextDrawable(textDrawableBuilder)
                .takeIf { !name.isNullOrEmpty() }
        ).into(view)
    }

    /**
     * loadImage under the names the given bindings call.
     */
    @JvmStatic
    fun loadAvatar(view: ImageView, imageUrl: String?, name: String?, nameBold: Boolean?, backgroundColorId: Int?, textColorId: Int?) =
        loadImage(view, imageUrl, name, nameBold, backgroundColorId, textColorId)

    /**
     * Also forwards every argument unchanged to loadImage.
     */
    @JvmStatic
    fun setAvatar(view: ImageView, imageUrl: String?, name: String?, nameBold: Boolean?, backgroundColorId: Int?, textColorId: Int?) =
        loadImage(view, imageUrl, name, nameBold, backgroundColorId, textColorId)

    @JvmStatic
    @BindingAdapter("onRefresh")
    fun setOnRefresh(view: SwipeRefreshLayout, function: () -> Unit) {
        // Stops the spinner right after calling the function, so the indicator goes away even
        // while work the function started is still running.
        view.setOnRefreshListener {
            function()
            view.isRefreshing = false
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["html"])
    fun setExpandableText(view: ExpandableTextView, text: CharSequence) {
        // Shows the whole text at once, with its links, and no animation.
        view.applyText(text, expand = true, linkify = true, animate = false)
    }
}
