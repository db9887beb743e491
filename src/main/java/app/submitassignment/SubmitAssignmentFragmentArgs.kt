/*
 * Holds the single navigation argument of the submit-assignment screen and rebuilds it from a
 * Bundle. The bundle must contain an "assignmentId" key with a non-null string value; otherwise an
 * IllegalArgumentException is thrown.
 */
package app.submitassignment

import android.os.Bundle
import androidx.navigation.NavArgs

data class SubmitAssignmentFragmentArgs(
    val assignmentId: String
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SubmitAssignmentFragmentArgs {
            bundle.setClassLoader(SubmitAssignmentFragmentArgs::class.java.classLoader)

            // An absent key and a present key with a null value are told apart, each with its own
            // message.
            return if (bundle.containsKey("assignmentId")) {
                val assignmentId: String? = bundle.getString("assignmentId")

                if (assignmentId == null) {
                    throw IllegalArgumentException("Argument \"assignmentId\" is marked as non-null but was passed a null value.")
                } else {
                    SubmitAssignmentFragmentArgs(assignmentId)
                }
            } else {
                throw IllegalArgumentException("Required argument \"assignmentId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
