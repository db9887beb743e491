/*
 * Navigation action to the submit-assignment graph. It carries the assignment id as the
 * "assignmentId" string argument in a fresh Bundle on each call.
 */
package app.assignments.list

import android.os.Bundle

import androidx.navigation.NavDirections

import com.branelor.duquoinil.R

data class SubmitAssignmentDirections(val assignmentId: String) : NavDirections {
    override fun getActionId(): Int = R.id.action_assignments_to_submit_assignment_nav_graph

    override fun getArguments(): Bundle {
        val bundle = Bundle()
        bundle.putString("assignmentId", this.assignmentId)
        return bundle
    }

    override fun toString(): String =
        "ActionAssignmentsToSubmitAssignmentNavGraph(assignmentId=$assignmentId)"
}
