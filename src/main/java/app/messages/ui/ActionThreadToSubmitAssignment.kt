/*
 * Describes the navigation from the thread screen to the submit-assignment graph, carrying the
 * assignment id as a Bundle string under the key "assignmentId". Equality, hashing and toString
 * all rest on that one id, so two directions with the same id compare equal and hash alike.
 */
package app.messages.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.branelor.duquoinil.R

class ActionThreadToSubmitAssignment(
    val assignmentId: String,
    ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_threadFragment_to_submit_assignment_nav_graph

    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("assignmentId", this.assignmentId)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionThreadToSubmitAssignment) return false
        if (assignmentId != other.assignmentId) return false

        return true
    }

    override fun hashCode(): Int{
        return assignmentId.hashCode()
    }

    override fun toString(): String {
        return "ActionThreadFragmentToSubmitAssignmentNavGraph(assignmentId=" +
                "$assignmentId)"
    }
}
