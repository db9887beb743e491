package staffmapper

import app.directory.api.models.StaffMemberDto
import com.branelor.media.staff.ui.model.StaffMemberUI

/**
 * Maps directory members to the rows of the staff list.
 */
class StaffDataMapper {

    /**
     * A missing id becomes 0 and missing text an empty string.
     */
    fun mapToStaffUIList(members: List<StaffMemberDto>): List<StaffMemberUI> = members.map {
        // One row per member, in the same order; an empty list gives an empty list.
        StaffMemberUI(
            it.id ?: 0L, it.avatar.orEmpty(), it.firstName.orEmpty(), it.lastName.orEmpty(),
            it.fullName.orEmpty(), it.email.orEmpty(), it.phoneNumber.orEmpty(), it.link.orEmpty(),
            it.title.orEmpty(), it.department.orEmpty(), it.filterColor.orEmpty()
        )
    }
}
