/*
 * A navigation action from the stream screen to the submit assignment graph. It carries the
 * assignment id as a string in the argument Bundle under the key "assignmentId".
 */
package app.streams.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.branelor.duquoinil.R

data class StreamFragmentToSubmitAssignmentDirections(
    val assignmentId: String
) : NavDirections {

    override fun getActionId(): Int = R.id.action_streamFragment_to_submit_assignment_nav_graph

    override fun getArguments(): Bundle = Bundle().apply {
        putString("assignmentId", assignmentId)
    }

    /**
     * The text names the action and shows the assignment id.
     */
    override fun toString(): String =
        "ActionStreamFragmentToSubmitAssignmentNavGraph(assignmentId=$assignmentId)"
}
