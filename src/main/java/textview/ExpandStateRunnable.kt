package textview

import com.branelor.core_ui.customviews.ExpandableTextView

/**
 * Runs once the text is laid out: the view can expand only when the text has more lines than
 * it shows collapsed. Then it opens (animated or at once) when [expand] asks for it, and otherwise
 * ends its last shown line with an ellipsis.
 */
class ExpandStateRunnable(
    private val view: ExpandableTextView,
    private val expand: Boolean,
    private val animate: Boolean
) : Runnable {

    override fun run() {
        // With lineCount 5 and collapsedLines 3 the view is expandable; with 3 and 3 it is not,
        // and nothing else happens.
        view.expandable = view.lineCount > view.collapsedLines
        if (!view.expandable) return
        if (!expand) {
            view.appendEllipsis()
        } else if (view.collapsed) {
            if (animate) {
                view.toggle()
            } else {
                // No line limit, so the whole text shows at once without animation.
                view.maxLines = Int.MAX_VALUE
                view.collapsed = false
            }
        }
    }
}
