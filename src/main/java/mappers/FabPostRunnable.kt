package mappers

import com.branelor.media.forms_v2.details.FormV2DetailsFragment

import com.branelor.media.news.ui.NewsDetailsDialogFragment

/**
 * Runs once a floating button has been laid out; the constructor used tells whose button it is.
 */
class FabPostRunnable private constructor(private val kind: Int, private val target: Any) : Runnable {

    constructor(fragment: NewsDetailsDialogFragment) : this(0, fragment)

    constructor(fragment: FormV2DetailsFragment) : this(1, fragment)

    override fun run() {
        when (kind) {
            // The selected question scrolls into view.
            1 -> (target as FormV2DetailsFragment).let { fragment ->
                fragment.formV2ViewModel.questions.value?.indexOf(fragment.formV2ViewModel.selectedQuestion.value)
                    ?.takeIf { it >= 0 }?.let { fragment.binding.questionsRecycler.smoothScrollToPosition(it) }
            }
            // The article's share button appears over the sheet.
            else -> (target as NewsDetailsDialogFragment).fab.show()
        }
    }
}
