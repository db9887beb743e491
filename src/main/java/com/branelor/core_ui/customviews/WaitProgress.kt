/*
 * A covering loading overlay. It inflates a layout holding an indicator image and a label, then
 * takes clicks and focus so touches stop at it rather than reaching views beneath. It also raises
 * its elevation and colours its background. Attribute index 0 gives a colour resource, index 1
 * enables the animated indicator, and index 2 gives the label. When animation is enabled, the
 * animated vector is loaded at construction and again each time the view is set VISIBLE. Both
 * setText overloads change the label and start the indicator drawable.
 */
package com.branelor.core_ui.customviews

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.branelor.duquoinil.R
import app.base3.dpToPx
import app.base3.loadAnimatedVector

class WaitProgress @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null): ConstraintLayout(context, attributeSet, 0) {
    private lateinit var progressIndicator: ImageView
    private lateinit var progressText: TextView
    private var animateIndicator: Boolean = false

    init {
        inflate(context, R.layout.progress_indicator_element, this)
        context.obtainStyledAttributes(attributeSet, R.styleable.waitProgress).run {
            try {
                isClickable = true
                isFocusable = true
                isFocusableInTouchMode = true
                // 200 dp is converted to pixels and used as elevation, so the overlay draws above
                // siblings with lower elevation.
                elevation = 200.dpToPx().toFloat()
                progressText = findViewById<TextView>(R.id.progress_text)!!
                progressIndicator = findViewById<ImageView>(R.id.progress_indicator)!!
                // The label attribute must reference a string resource; anything else falls back
                // to the default loading text.
                progressText.setText(getResourceId(2, R.string.loading_progress))
                animateIndicator = getBoolean(1, false)
                if (animateIndicator) progressIndicator.loadAnimatedVector(R.drawable.ic_progress_anim)
                // getResourceId returns the default for a raw colour literal, so the attribute
                // must reference a colour resource to take effect.
                val color = getResourceId(0, R.color.primary_dark_alpha)
                setBackgroundColor(ContextCompat.getColor(context, color))
            } finally {
                recycle()
            }
        }
    }

    fun setText(@StringRes textRes: Int){
        // Does nothing if called before init has assigned the views.
        if (::progressText.isInitialized) {
            progressText.setText(textRes)
            (progressIndicator.drawable as Animatable?)?.start()
        }

    }

    fun setText(string: String){
        if (::progressText.isInitialized) {
            progressText.text = string
            (progressIndicator.drawable as Animatable?)?.start()
        }

    }

    override fun setVisibility(visibility: Int) {
        // The isInitialized check skips the reload if visibility changes before init has assigned
        // the indicator.
        if (visibility == VISIBLE && animateIndicator && ::progressIndicator.isInitialized) progressIndicator.loadAnimatedVector(R.drawable.ic_progress_anim)
        super.setVisibility(visibility)
    }


}
