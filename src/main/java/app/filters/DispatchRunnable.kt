/*
 * A single Runnable carries one of six UI jobs, storing its target and argument as Any and casting
 * them back in run according to caseId. Each public constructor fixes the case number together
 * with its argument types, so the casts in run hold for objects built through them. Cases 0 and 5
 * set a view's bottom margin, 1 rewrites a score label, 2 and 4 collapse an app bar from list
 * scroll, and 3 reacts to a form result.
 */
package app.filters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.events.binding.EventsBinding
import bindings.NewsFragmentBinding
import app.api.provider.Resource
import app.scoreui.ScoreScheduleUi
import app.selection.SelectionDialog
import androidx.databinding.ViewDataBinding
import app.ui.binding.ButtonBindingBase
import com.branelor.media.events.ui.EventsFragment
import com.branelor.media.forms.ui.FormsFragment
import com.branelor.media.news.ui.NewsFragment

// Shared Runnable for several screens; caseId picks the action, set by the constructor used.
class DispatchRunnable private constructor(
    val caseId: Int,
    val target: Any,
    val argument: Any?
) : Runnable {

    constructor(view: TextView, athleticScore: ScoreScheduleUi) : this(1, view, athleticScore)

    constructor(dialog: FiltersDialogFragment, doneButtonBinding: ButtonBindingBase) : this(0, dialog, doneButtonBinding)

    constructor(fragment: EventsFragment, position: Int?) : this(2, fragment, position)

    constructor(fragment: NewsFragment, position: Int?) : this(4, fragment, position)

    constructor(dialog: SelectionDialog<*>, doneButtonBinding: ViewDataBinding) : this(5, dialog, doneButtonBinding)

    /**
     * The status comes first and the fragment second here, the reverse of the other constructors,
     * and case 3 casts them to match.
     */
    constructor(status: Resource<*>, fragment: FormsFragment) : this(3, status, fragment)

    override fun run() {
        when (caseId) {
            // The margin takes the done button's current height, which reads 0 if the button has
            // not been laid out yet.
            0 -> (target as FiltersDialogFragment).binding.chipGroup.let { view ->
                (view.layoutParams as ViewGroup.MarginLayoutParams).let {
                    it.bottomMargin = (argument as ButtonBindingBase).root.height
                    // Reassigning layoutParams requests a new layout, so the changed margin takes
                    // effect.
                    view.layoutParams = it
                }
            }
            // Only a label that wraps past one line is replaced, with away team, "vs" and home
            // team on three lines.
            1 -> (target as TextView).takeIf { it.lineCount > 1 }?.let {
                (argument as ScoreScheduleUi).run {
                    it.text = "$awayTeam\nvs\n$homeTeam"
                }
            }
            // Collapses the app bar when the first visible row is at or above the given position.
            // For example, with position 5, a first visible row of 3 collapses it and a first
            // visible row of 6 does not.
            2 -> (target as EventsFragment).let { frag ->
                if ((frag.binding as EventsBinding).recyclerView.layoutManager.let { it as LinearLayoutManager }
                        .findFirstVisibleItemPosition() <= (argument as Int))
                    (frag.binding as EventsBinding).appBarLayout.setExpanded(
                        false
                    )
            }
            3 -> (target as Resource<*>).let { res ->
                (argument as FormsFragment).run {
                    if (res is Resource.ApiResultSuccess) {
                        // A success result leaves the screen, and any other result brings back the
                        // submit button.
                        requireActivity().onBackPressed()
                    } else {
                        animateVisibility(false)
                        bSubmit.visibility = View.VISIBLE
                    }
                }
            }
            // Same check as case 2, applied to the news list.
            4 -> (target as NewsFragment).let { frag ->
                if ((frag.binding as NewsFragmentBinding).newsList.layoutManager.let { it as LinearLayoutManager }
                        .findFirstVisibleItemPosition() <= (argument as Int))
                    (frag.binding as NewsFragmentBinding).appBarLayout.setExpanded(
                        false
                    )
            }
            else -> (target as SelectionDialog<*>).binding.recyclerView.let { view ->
                (view.layoutParams as ViewGroup.MarginLayoutParams).let {
                    // Case 5, and any caseId not listed above, lands here.
                    it.bottomMargin = (argument as ViewDataBinding).root.height
                    view.layoutParams = it
                }
            }
        }
    }
}
