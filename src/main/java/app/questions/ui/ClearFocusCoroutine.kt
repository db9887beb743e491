/*
 * Hides the keyboard, waits 100 ms for it to close, then has the view model select the first
 * unanswered required question.
 */
package app.questions.ui

import android.view.View
import app.base3.hideKeyboard
import com.branelor.media.forms_v2.details.FormV2DetailsFragment
import kotlinx.coroutines.delay

internal suspend fun FormV2DetailsFragment.clearFocus(view: View) {
    view.hideKeyboard(requireActivity().currentFocus)
    delay(100)
    formV2ViewModel.focusFirstIncompleteRequired()
}
