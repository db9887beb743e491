/*
 * Shows the tap hint at each animation start, first resetting its width to 32 dp, converted to
 * pixels, so every run begins from the same size.
 */
package app.menu.schools

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import app.base3.dpToPx

class SchoolsTapHintStartListener(private val _fragment: SchoolsMenuFragment) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        val lp = _fragment.binding.tvOnboardingTap.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = 32.dpToPx()
        // Assigning the params back makes the view apply the changed width.
        _fragment.binding.tvOnboardingTap.layoutParams = lp
        _fragment.binding.tvOnboardingTap.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
