/*
 * Reports which item a SnapHelper has snapped to, sending each change to a listener. Depending on
 * the ScrollMode, it reports either on every scroll step or only when scrolling stops. Both
 * callbacks lead to notifyPosition, which remembers the last reported position so that repeats are
 * dropped.
 */
package com.branelor.app.home.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class ScrollNotifier(
    private val snapHelper: SnapHelper,
    private var behavior: ScrollMode,
    private var listener: PositionListener?
) : RecyclerView.OnScrollListener() {

    /**
     * This starts at NO_POSITION, so a first result of NO_POSITION is never reported, while the
     * first real position is.
     */
    private var lastPosition: Int = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (behavior) {
            ScrollMode.NOTIFY_ON_SCROLL_STATE_IDLE -> {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyPosition(recyclerView)
                }
            }
            ScrollMode.NOTIFY_ON_SCROLL -> return
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (behavior) {
            ScrollMode.NOTIFY_ON_SCROLL -> {
                notifyPosition(recyclerView)
            }
            ScrollMode.NOTIFY_ON_SCROLL_STATE_IDLE -> return
        }
    }

    private fun notifyPosition(view: RecyclerView) {
        val layoutManager = view.layoutManager
        val snapView: View? = layoutManager?.let {
            snapHelper.findSnapView(it)
        }
        // Without a layout manager or snap view, the position is NO_POSITION. For example,
        // settling on page 2 after page 0 reports 2, and settling on 2 again reports nothing.
        val pos = if (layoutManager != null && snapView != null)
            layoutManager.getPosition(snapView)
        else
            RecyclerView.NO_POSITION
        if (lastPosition != pos) {
            listener?.onPositionChanged(pos)
            lastPosition = pos
        }
    }

    interface PositionListener {
        fun onPositionChanged(position: Int)
    }

    enum class ScrollMode {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }
}
