/*
 * Replaces a span of text with a filled circle drawn behind that same text. Colors come from the
 * theme's surface and primary attributes when a context is given. getSize reserves only the
 * measured text width, and draw paints the circle in the surface color and then the text in the
 * primary color.
 */
package app.clicks2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import app.base3.resolveAttrData
import com.branelor.duquoinil.R
import kotlin.math.roundToInt

class CircleBadgeSpan(context: Context?) : ReplacementSpan() {
    var surfaceColor = 0
    var primaryColor = 0

    /**
     * With a null context, both colors stay 0, which is fully transparent.
     */
    init {
        context?.let {
            surfaceColor = resolveAttrData(it, R.attr.colorSurface)
            primaryColor = resolveAttrData(it, R.attr.colorPrimary)
        }
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        paint.color = surfaceColor
        val centerY = top + 1.15f * ((bottom - top) / 2.0f) // middle of the line, scaled by 1.15
        // The circle is centered at half the text width from x, behind the badge's text.
        val cx = x + (paint.measureText(text, start, end).roundToInt() / 2.0f)
        // Example: with top 0 and bottom 40, cy is 1.15 × 20 = 23, slightly below the line's
        // middle at 20.
        val cy = centerY
        // The radius is a fixed 28 pixels whatever the text size, so the circle can reach past the
        // width that getSize reserves.
        canvas.drawCircle(cx, cy, 28f, paint)

        // The passed paint is changed in place, so its color is still the primary color after this
        // call.
        paint.color = primaryColor

        canvas.drawText(
            text,
            start,
            end,
            x,
            y.toFloat(),
            paint
        )
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fmi: Paint.FontMetricsInt?,
    ): Int {
        // fmi is left untouched, so the span does not change the line's height.
        val width = (paint.measureText(text, start, end).roundToInt())
        return width
    }
}
