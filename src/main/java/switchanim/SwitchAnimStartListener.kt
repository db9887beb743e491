package switchanim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.branelor.core_ui.customviews.BranelorSwitch

/**
 * The switch changes side as its animation starts, so a click during the animation turns it back.
 */
class SwitchAnimStartListener(private val branelorSwitch: BranelorSwitch) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        // Flipped at the start, so checked holds the target side for the whole animation.
        branelorSwitch.checked = !branelorSwitch.checked
    }
}
