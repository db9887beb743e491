/*
 * Acts as a loading placeholder. Its constructor reads the placeHolder attributes to pick and tint
 * a background drawable, may hide the view, and starts the placeholder animation.
 */
package com.branelor.core_ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.branelor.duquoinil.R
import kotlin.random.Random

@Suppress("RestrictedApi")
class PlaceHolderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    View(context, attrs) {
    init {
        context.obtainStyledAttributes(attrs, R.styleable.placeHolder).run {
            try {
                // An explicit drawable at index 1 wins; otherwise index 0 chooses the circle
                // drawable when true and the plain one when false.
                setBackgroundResource(getResourceId(1, if (getBoolean(0, false)) R.drawable.placeholder_loading_circle else R.drawable.placeholder_loading))
                setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.softGray))
                // With index 2 true, each instance is independently VISIBLE or GONE by coin flip.
                visibility = if (getBoolean(2, false)) if (Random.nextBoolean()) VISIBLE else GONE else VISIBLE
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.placeholder))
            } finally {
                recycle()
            }
        }
    }
}
