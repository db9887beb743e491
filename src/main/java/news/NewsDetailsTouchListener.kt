package news

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.branelor.media.news.ui.NewsDetailsDialogFragment

/**
 * Lets the article scroll inside the sheet: while a finger is on the article, the sheet does not
 * take the drag.
 */
class NewsDetailsTouchListener(@Suppress("unused") private val fragment: NewsDetailsDialogFragment) :
    View.OnTouchListener {

    /**
     * Dragging stays possible, since the view still gets every event.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Only UP and CANCEL end the touch; DOWN, MOVE and the rest keep the parent from
        // intercepting.
        val touching = event.actionMasked != MotionEvent.ACTION_UP && event.actionMasked != MotionEvent.ACTION_CANCEL
        view.parent?.requestDisallowInterceptTouchEvent(touching)
        // False leaves the event to the view's own handling.
        return false
    }
}
