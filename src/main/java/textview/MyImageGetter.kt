package textview

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html

/**
 * Images in the HTML of an ExpandableTextView are not fetched: each one is an empty drawable, so
 * the text shows no placeholder glyph where it stood. The text and tag position are therefore
 * not read.
 */
class MyImageGetter(text: CharSequence, tagStart: IntArray) : Html.ImageGetter {

    /**
     * Zero bounds, so the image takes no space; a null source gets the same drawable.
     */
    override fun getDrawable(source: String?): Drawable =
        ColorDrawable(Color.TRANSPARENT).apply { setBounds(0, 0, 0, 0) }
}
