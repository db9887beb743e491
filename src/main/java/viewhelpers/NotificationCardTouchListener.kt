package viewhelpers

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.branelor.core_ui.customviews.NotificationCardView
import kotlin.math.abs

/**
 * Lets the notification card be swiped sideways: it follows the finger once past the swipe
 * threshold, slides away past the full threshold and springs back otherwise. A touch that is no
 * swipe is a tap on the bar.
 */
class NotificationCardTouchListener(private val cardView: NotificationCardView) : View.OnTouchListener {

    private var downX = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val width = view.width.toFloat()
        // Raw screen coordinates, so dx is unaffected by the card's own translation; it counts
        // from the last ACTION_DOWN.
        val dx = event.rawX - downX
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.rawX
            // The thresholds are fractions of the width: with width 1000 and swipeThreshold 0.1,
            // the card follows once dx passes 100.
            MotionEvent.ACTION_MOVE -> if (cardView.swipeEnabled && abs(dx) > width * cardView.swipeThreshold) {
                view.translationX = dx
                // The second value is what is left to the full threshold, floored at 0: full 0.5
                // and dx 300 on width 1000 give 200.
                cardView.onSwipeProgress(abs(dx).toInt(), (width * cardView.swipeFullThreshold - abs(dx)).toInt().coerceAtLeast(0))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A swiped card slides a full width in dx's direction; any other returns to 0.
                val swiped = cardView.swipeEnabled && abs(dx) > width * cardView.swipeFullThreshold
                view.animate()
                    .translationX(if (swiped) Math.signum(dx) * width else 0f)
                    .setDuration(cardView.swipeAnimationDuration.toLong())
                    .start()
                cardView.onSwipeEnd(if (swiped) width.toInt() else 0, if (swiped) 0 else (width * cardView.swipeFullThreshold).toInt())
                // Only an ACTION_UP within the swipe threshold is a tap; a cancelled touch never
                // is.
                if (event.actionMasked == MotionEvent.ACTION_UP && abs(dx) <= width * cardView.swipeThreshold) {
                    cardView.barTouchListener?.onBarTouch(cardView.id)
                }
            }
        }
        // Every event is consumed, so the rest of the gesture keeps coming here.
        return true
    }
}
