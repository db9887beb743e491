/*
 * Reacts to scrolling of the question list. During a scroll it shows submit instead of continue
 * while the last item is visible, and fades the header out away from the top. When scrolling stops
 * it selects the first visible question, or the last visible one when no first position is
 * reported. The fragment's scrolled flag links the two callbacks, so a selection follows only a
 * scroll that really moved.
 */
package app.questions.ui

import androidx.core.view.isGone
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.branelor.media.forms_v2.details.FormV2DetailsFragment

class ScrollListener(
    private val fragment: FormV2DetailsFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        // Selection waits for the idle state, so a fling selects only once, where it comes to
        // rest.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (fragment.scrolled) {
                if (fragment.firstVisiblePosition == RecyclerView.NO_POSITION) {
                    fragment.formV2ViewModel.selectQuestionAt(fragment.lastVisiblePosition)
                } else {
                    fragment.formV2ViewModel.selectQuestionAt(fragment.firstVisiblePosition)
                }
                // Cleared so that a later idle state with no new movement does not select again.
                fragment.scrolled = false
            }
        }
    }

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        fragment.scrolled = true
        val positionToCheck = fragment.lastVisiblePosition
        fragment.binding.apply {

            // True once the last question is in view, e.g. 10 questions with position 9 shown;
            // no adapter gives false.
            val showingLast = positionToCheck == questionsRecycler.adapter?.itemCount?.minus(1)

            // Once the form has been sent, the button visibility is left as it is.
            if (!fragment.formSent) {
                continueButton.isGone = showingLast
                submitButton.isGone = showingLast.not()
            }

            // Any first position other than 0, NO_POSITION included, slides the header up and out
            // of view; position 0 brings it back.
            if (fragment.firstVisiblePosition != 0) {
                header.animate()
                    .alpha(0f)
                    .translationY(-1000f)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .setDuration(100L)
                    .start()
            } else {
                header.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .setDuration(100L)
                    .start()
            }
        }

    }
}
