/*
 * Hides the keyboard, waits 100 ms, then posts a FabPostRunnable on the question list so it runs
 * on a later pass of the UI thread's message queue.
 */
package app.questions.ui

import android.view.View
import app.base3.hideKeyboard
import com.branelor.media.forms_v2.details.FormV2DetailsFragment
import kotlinx.coroutines.delay
import mappers.FabPostRunnable

internal suspend fun FormV2DetailsFragment.scrollToFocus(view: View) {
    view.hideKeyboard(requireActivity().currentFocus)
    delay(100)
    binding.questionsRecycler.run {
        post(FabPostRunnable(this@scrollToFocus))
    }
}
