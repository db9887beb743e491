package mappers

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import app.menu.schools.SchoolsMenuFragment
import app.menu.schools.SchoolsTapHintEndListener
import app.menu.schools.SchoolsTapHintStartListener
import com.branelor.media.news.ui.NewsDetailsDialogFragment

/**
 * Runs once a floating button has been laid out; the constructor used tells whose button it is.
 */
class FabPostRunnable private constructor(private val kind: Int, private val target: Any) : Runnable {

    constructor(fragment: NewsDetailsDialogFragment) : this(0, fragment)

    constructor(fragment: SchoolsMenuFragment) : this(1, fragment)

    override fun run() {
        when (kind) {
            // The schools menu's "tap here" beside its subscribe button: it fades in and out, again
            // after each round, until the button is tapped.
            1 -> (target as SchoolsMenuFragment).let { fragment ->
                val hint = fragment.binding.tvOnboardingTap
                fragment.tapHintAnimator = AnimatorSet().apply {
                    playSequentially(
                        ObjectAnimator.ofFloat(hint, View.ALPHA, 0f, 1f),
                        ObjectAnimator.ofFloat(hint, View.ALPHA, 1f, 0f)
                    )
                    duration = 800
                    addListener(SchoolsTapHintStartListener(fragment))
                    addListener(SchoolsTapHintEndListener(fragment))
                }
                fragment.showTapHint()
            }
            // The article's share button appears over the sheet.
            else -> (target as NewsDetailsDialogFragment).fab.show()
        }
    }
}
