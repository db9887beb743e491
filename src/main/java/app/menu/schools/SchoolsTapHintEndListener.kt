/*
 * Calls the fragment's showTapHint each time the hint animation ends, so the hint runs again while
 * its conditions still hold.
 */
package app.menu.schools

import android.animation.Animator

class SchoolsTapHintEndListener(private val _fragment: SchoolsMenuFragment) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        _fragment.showTapHint()
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {}
}
