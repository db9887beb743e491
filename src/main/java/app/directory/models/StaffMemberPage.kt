/*
 * Members of one directory page with their total count and last page.
 */
package app.directory.models

import app.directory.api.models.StaffMemberDto

data class StaffMemberPage(
    val staffMembers: List<StaffMemberDto> = emptyList(),
    val totalCount: Int = 0,
    val lastPage: Int = 0
)
