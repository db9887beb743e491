package mappers

import com.branelor.media.news.ui.NewsDetailsDialogFragment

/**
 * Runs once a floating button has been laid out; the constructor used tells whose button it is.
 */
class FabPostRunnable private constructor(private val kind: Int, private val target: Any) : Runnable {

    constructor(fragment: NewsDetailsDialogFragment) : this(0, fragment)

    override fun run() {
        when (kind) {
            // The article's share button appears over the sheet.
            else -> (target as NewsDetailsDialogFragment).fab.show()
        }
    }
}
