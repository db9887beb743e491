package app.textdrawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.Shape

/**
 * A solid shape with its text (such as a name's initials) drawn in the middle; avatars show it
 * when they have no picture.
 */
class TextDrawable(builder: TextDrawableBuilder) : ShapeDrawable(builder.shape) {

    private val text = builder.text
    private val textSize = builder.textSize
    /**
     * Centered text, so drawText takes the horizontal middle of the bounds.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = builder.textColor
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(builder.typeface, builder.fontStyle)
    }

    init {
        // Fills the shape with the builder's color.
        paint.color = builder.color
    }

    // No size of its own: an ImageView skips a drawable of 0x0 and stretches one of -1 to itself
    override fun getIntrinsicWidth() = -1

    override fun getIntrinsicHeight() = -1

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Without a given size the text takes half of the shape's shorter side.
        textPaint.textSize = if (textSize > 0) textSize.toFloat() else minOf(bounds.width(), bounds.height()) / 2f
        // Ascent is negative and descent positive, so this centers the glyphs vertically; for
        // example, ascent -30 and descent 8 put the baseline 11 below the center.
        val baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint)
    }

    class TextDrawableBuilder {
        var text = ""
        var color = Color.GRAY
        var textColor = Color.WHITE
        /**
         * 0 lets draw size the text from the bounds; for example, 100×80 bounds give 40.
         */
        var textSize = 0
        var typeface: Typeface = Typeface.DEFAULT
        var fontStyle = Typeface.NORMAL
        /**
         * Rectangular unless buildRound switches it to an oval.
         */
        var shape: Shape = RectShape()

        fun buildRound(text: String, color: Int): TextDrawable {
            this.text = text
            this.color = color
            shape = OvalShape()
            return TextDrawable(this)
        }
    }
}
