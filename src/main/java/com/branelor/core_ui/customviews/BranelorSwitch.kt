/*
 * Two-label switch on a rounded primary-colour background, with an indicator placed by its
 * constraint horizontal bias. Clicks are routed through a ClickDispatcher. The two labels swap the
 * primary and on-primary colours to show which side is active, and uncheck resets the state, the
 * colours and the bias together.
 */
package com.branelor.core_ui.customviews

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.base3.resolveAttrData
import app.clicks.ClickDispatcher
import com.branelor.duquoinil.R
import coreuibindings.BranelorSwitchBinding

class BranelorSwitch(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    val primaryColor = resolveAttrData(context, android.R.attr.colorPrimary)
    val onPrimaryColor = resolveAttrData(context, R.attr.colorOnPrimary)
    var checked = false
    var animatorSet: AnimatorSet? = null
    val binding: BranelorSwitchBinding = BranelorSwitchBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    var switchChangedListener: (isChecked: Boolean) -> Unit = { }

    /**
     * Splits the int into 8-bit channels and rebuilds it with Color.argb. For example, 0x80FF0000
     * gives a=128, r=255, g=0, b=0, because "and 255" masks off the sign bits that the arithmetic
     * shr brings in.
     */
    fun normalizeColor(color: Int): Int {
        val a = color shr 24 and 255
        val r = color shr 16 and 255
        val g = color shr 8 and 255
        val b = color and 255
        return Color.argb(a, r, g, b)
    }

    /**
     * Puts the switch back on its first side at once, without telling switchChangedListener.
     */
    fun uncheck() {
        checked = false
        // The first label takes the primary colour and the second the on-primary colour, marking
        // the first side as active.
        binding.firstText.setTextColor(primaryColor)
        binding.secondText.setTextColor(onPrimaryColor)
        (binding.indicator.layoutParams as LayoutParams).horizontalBias = 0f
        // Reassigning layoutParams requests a new layout, so the changed bias takes effect.
        // Changing the field alone would not move the indicator.
        binding.indicator.layoutParams = binding.indicator.layoutParams
    }
    init {
        setBackgroundResource(R.drawable.box_rounded_corners_color_primary)
        setOnClickListener(ClickDispatcher(this))
    }
}
