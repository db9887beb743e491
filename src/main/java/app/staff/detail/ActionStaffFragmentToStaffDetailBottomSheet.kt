package app.staff.detail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.branelor.duquoinil.R
import com.branelor.media.staff.ui.model.StaffMemberUI

/**
 * Opens one member's contact sheet over the staff list, with the arguments StaffDetailBottomSheetArgs
 * reads.
 */
data class ActionStaffFragmentToStaffDetailBottomSheet(
    val position: Int,
    val staffMember: StaffMemberUI
) : NavDirections {

    override fun getArguments(): Bundle = Bundle().apply {
        // These keys must match what StaffDetailBottomSheetArgs reads.
        putInt("position", position)
        putSerializable("staffMember", staffMember)
    }

    override fun getActionId(): Int = R.id.action_staffFragment_to_staffDetailBottomSheet
}
