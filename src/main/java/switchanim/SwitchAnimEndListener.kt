package switchanim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.branelor.core_ui.customviews.BranelorSwitch

/**
 * Tells the switch's listener its new side once the animation is over.
 */
class SwitchAnimEndListener(private val branelorSwitch: BranelorSwitch) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // checked was flipped as the animation started, so the listener gets the side the switch
        // ends on.
        branelorSwitch.switchChangedListener(branelorSwitch.checked)
    }
}
