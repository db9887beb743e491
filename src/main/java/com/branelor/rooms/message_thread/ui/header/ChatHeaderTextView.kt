/*
 * Shortens a comma-separated header so that, when it overflows its lines, it ends with a count of
 * the items cut off. After the normal measure, the text is ellipsized against the combined width
 * of all lines. Only if that cuts the text is it ellipsized again with room left for the count
 * suffix. The dropped tail is split on commas to count hidden items, and the kept part and the
 * suffix get two different text appearances before being set back as the text.
 */
package com.branelor.rooms.message_thread.ui.header

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.branelor.duquoinil.R

class ChatHeaderTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, 0) {

    /**
     * Holds the latest formatted count suffix; it starts as the single ellipsis character and is
     * rewritten on each measure that overflows.
     */
    var ellipsis: String = defaultEllipsis.toString()
    /**
     * Reused across measures and cleared before each rebuild, so earlier text and spans do not
     * carry over.
     */
    private val spannedText = SpannableStringBuilder()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val availableWidth: Float =
            measuredWidth.toFloat() - compoundPaddingLeft - compoundPaddingRight
        // Treats the lines as one long strip: for example, 200 px wide with maxLines 2 gives 400
        // px of room.
        val newAvailWidth = availableWidth * maxLines

        // Get default ellipsizing text
        val fullText =
            TextUtils.ellipsize(text, paint, newAvailWidth, ellipsize).toString()

        // Only text that the plain ellipsize had to cut gets the count suffix; text that fits is
        // left as it is.
        if (fullText != text.toString()) {
            // Reserves room for the count suffix on each line, so the kept text plus suffix still
            // fits.
            // The suffix is sized for hiding every item, the widest count it can show.
            ellipsis = String.format(context.getString(R.string.chat_header_ellipsis), text.split(",").size)
            val final = (availableWidth - paint.measureText(ellipsis)) * maxLines

            val unEllipsizedText: CharSequence =
                TextUtils.ellipsize(text, paint, final, ellipsize)
            // Everything past the kept prefix's length counts as hidden, and the number of
            // comma-separated pieces in it becomes the number shown in the suffix.
            val ellipsizedWords =
                text.subSequence(unEllipsizedText.length, text.length).toString()
                    .split(",")

            ellipsis = String.format(
                context.getString(R.string.chat_header_ellipsis),
                ellipsizedWords.size
            )
            // The first span runs up to and including the ellipsis character; the second styles
            // the count suffix after it.
            val ellipsisStart = unEllipsizedText.indexOf(defaultEllipsis) + 1

            spannedText.clear()
            spannedText.append(unEllipsizedText)
                .append(ellipsis)
            spannedText.setSpan(
                TextAppearanceSpan(context, R.style.TextAppearance_Branelor_Body2),
                0,
                ellipsisStart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannedText.setSpan(
                TextAppearanceSpan(context, R.style.TextAppearance_Branelor_Chat_Ellipsis),
                ellipsisStart,
                spannedText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Replaces the view's text with the shortened, styled string.
            setText(spannedText)
        }
    }

    private val defaultEllipsis: Char
        get() = '\u2026'
}
