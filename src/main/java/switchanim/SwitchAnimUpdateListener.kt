package switchanim

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.branelor.core_ui.customviews.BranelorSwitch

/**
 * Applies one animated value of a BranelorSwitch click: [kind] 0 is the first label's colour,
 * 1 the second label's colour, 2 the indicator's horizontal bias.
 */
class SwitchAnimUpdateListener(private val branelorSwitch: BranelorSwitch, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {

    /**
     * Runs on every frame. The animator must give Int colours for kinds 0 and 1 and a Float bias
     * otherwise, or the cast fails; any kind other than 0 or 1 moves the indicator.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val binding = branelorSwitch.binding
        when (kind) {
            0 -> binding.firstText.setTextColor(animation.animatedValue as Int)
            1 -> binding.secondText.setTextColor(animation.animatedValue as Int)
            else -> {
                (binding.indicator.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = animation.animatedValue as Float
                // Set again, as ConstraintLayout takes a changed bias only from layout params that are set
                binding.indicator.layoutParams = binding.indicator.layoutParams
            }
        }
    }
}
