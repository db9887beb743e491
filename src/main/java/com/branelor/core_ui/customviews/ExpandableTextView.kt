/*
 * TextView that renders HTML, sends its links to in-app navigation, and animates between a
 * collapsed line count and its full height. applyText parses the HTML, optionally linkifies it,
 * and replaces every URLSpan with one whose click navigates to the webview graph. It then sets the
 * trimmed text and posts an ExpandStateRunnable to run after layout. toggle acts only when
 * expandable is true. expand measures the height before and after lifting maxLines and animates
 * layoutParams.height between the two. collapse animates back to the stored collapsedHeight and
 * restores collapsedLines when it finishes.
 */
package com.branelor.core_ui.customviews

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.os.bundleOf
import androidx.core.text.util.LinkifyCompat
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.branelor.duquoinil.R
import com.google.android.material.textview.MaterialTextView
import textview.ExpandStateRunnable
import textview.MyImageGetter

class ExpandableTextView(context: Context, attrs: AttributeSet?) : MaterialTextView(context, attrs) {
    lateinit var fullText: SpannableStringBuilder
    var collapsedHeight = 0
    var expandable = false
    var collapsed = true
    private val expandInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    private val collapseInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    private val animationDuration: Long = 250
    var collapsedLines: Int

    init {
        // LinkMovementMethod lets spans receive clicks. Focusability is reset afterwards because
        // setting a movement method makes the view focusable.
        movementMethod = LinkMovementMethod.getInstance()
        isFocusable = false
        // Captures the maxLines value from the XML attributes as the line count for the collapsed
        // state.
        collapsedLines = maxLines
    }


    fun applyText(expandableText: CharSequence, expand: Boolean = true, linkify: Boolean = true, animate: Boolean = true) {

        val tagStart = intArrayOf(0)
        var imageGetter: MyImageGetter = MyImageGetter(expandableText, tagStart)
        val htmlAsSpanned: Spanned = if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(expandableText.toString(), Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
        } else {
            Html.fromHtml(expandableText.toString(), imageGetter, null)

        }
        fullText = SpannableStringBuilder(htmlAsSpanned)
        if (linkify) {
            if (Build.VERSION.SDK_INT >= 28) {
                Linkify.addLinks(fullText, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
            }
            else {
                LinkifyCompat.addLinks(fullText, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
            }
        }
        // Linkify.addLinks clears existing URLSpans before adding its own, so the anchors parsed
        // from the HTML are copied back onto fullText here.
        TextUtils.copySpansFrom(htmlAsSpanned, 0, htmlAsSpanned.length, URLSpan::class.java, fullText, 0)
        // Each span is replaced over the same range. A click on a link that is not mailto
        // navigates with the span's URL under the "url" key.
        for (span in fullText.getSpans(0, fullText.length, URLSpan::class.java)) {
            val spanStart = fullText.getSpanStart(span)
            val spanEnd = fullText.getSpanEnd(span)
            fullText.removeSpan(span)
            fullText.setSpan(object : URLSpan(span.url) {
                override fun onClick(widget: View) {
                    when {
                        getURL().startsWith("mailto:") -> {
                        }
                        else -> {
                            // Walks up the view tree to the NavController. Navigation throws if
                            // the view has no NavHost ancestor.
                            val controller : NavController = this@ExpandableTextView.findNavController()
                            controller.navigate(R.id.webview_fragment_nav_graph, bundleOf(Pair("url", getURL())), null, null)
                        }
                    }
                }
            }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Trimming drops the leading and trailing whitespace that block tags leave after HTML
        // parsing.
        setText(fullText.trim())
        // Posted so that ExpandStateRunnable runs after this text has been laid out.
        post(ExpandStateRunnable(this, expand, animate))
    }

    fun toggle() {
        if (expandable) {
            if (collapsed) {
                expand()
            } else {
                collapse()
            }
            // The flag flips as soon as the animation starts, not when it ends.
            collapsed = !collapsed
        }
    }

    private fun expand() {
        if (expandable) {
            // Exact current width with unspecified height measures the natural height under the
            // current maxLines, which becomes the height to collapse back to.
            measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            collapsedHeight = measuredHeight
            // Lifts the line limit and restores the full text, which appendEllipsis may have
            // replaced with a shortened copy.
            maxLines = Int.MAX_VALUE
            text = fullText
            measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val expandedHeight = measuredHeight
            val valueAnimator = ValueAnimator.ofInt(collapsedHeight, expandedHeight)
            valueAnimator.addUpdateListener { animation -> layoutParams.height = animation.animatedValue as Int
                requestLayout()
            }
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Returning to WRAP_CONTENT lets later text or width changes resize the view
                    // normally.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            })
            valueAnimator.interpolator = expandInterpolator
            valueAnimator.duration = animationDuration
            valueAnimator.start()
        }
    }

    private fun collapse() {
        if (expandable) {
            // Starts from the current measured height, which is the expanded height after expand.
            val valueAnimator = ValueAnimator.ofInt(measuredHeight, collapsedHeight)
            valueAnimator.addUpdateListener { animation ->
                layoutParams.height = animation.animatedValue as Int
                requestLayout()
            }
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // maxLines is restored only at the end, so lines stay drawn while the view
                    // shrinks.
                    maxLines = collapsedLines
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            })
            valueAnimator.interpolator = collapseInterpolator
            valueAnimator.duration = animationDuration
            valueAnimator.start()
        }
    }

    fun appendEllipsis() {
        if (expandable) {
            val layout = layout
            // Ends three characters before the last visible character of the final collapsed line,
            // leaving room for "...". For example, with collapsedLines 3 and line index 2 ending
            // at 120, the text is cut at 117. A negative end is clamped to 0.
            var end = layout.getLineVisibleEnd(collapsedLines - 1) - 3
            if (end < 0) {
                end = 0
            }
            val collapsedText = SpannableStringBuilder(fullText.subSequence(0, end))
            setText(collapsedText.append("..."))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When collapsedLines is 0 and the view is collapsed, the height is forced to exactly 0,
        // so nothing shows.
        super.onMeasure(widthMeasureSpec, if (collapsedLines == 0 && collapsed) MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY) else heightMeasureSpec)
    }

    fun setExpandableText(text: CharSequence) {
        // Always expands and linkifies, and animates by default.
        applyText(text, true, true)
    }
}
