/*
 * Syncs each school's active flag with the dialog choice, calling setActive only for schools whose
 * state actually changes.
 */
package app.settings

import app.di.providers.OrganizationItem

suspend fun SettingsViewModel.setMySchools(listFromDialog: List<OrganizationItem>) {
    val currentActiveSchools = activeSchools.value ?: listOf()
    val schoolsFromDialog = schools.value ?: listOf()
    // Dialog items are matched by id to entries of schools, so for example active {A, B} and
    // chosen {B, C} activate C and deactivate A.
    val schoolsSelectedInDialog = schoolsFromDialog.filter { school ->
        listFromDialog.any { it.id == school.id }
    }
    val schoolsSelectedNotActiveBefore =
        schoolsSelectedInDialog.filterNot { currentActiveSchools.contains(it) }
    schoolsSelectedNotActiveBefore.forEach {
        // Weren't active before, but are now
        organizationRepository.setActive(it.id, true)
    }
    val schoolsNotSelectedButWereActiveBefore =
        currentActiveSchools.filterNot { schoolsSelectedInDialog.contains(it) }
    schoolsNotSelectedButWereActiveBefore.forEach {
        // Were active before, but aren't now
        organizationRepository.setActive(it.id, false)
    }
}
