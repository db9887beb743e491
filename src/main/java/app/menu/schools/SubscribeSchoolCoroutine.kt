/*
 * Works out a school's new subscription flag and writes it through the repository. If the current
 * list shows the tapped school as its only subscribed one, the school's own flag is written back
 * unchanged; otherwise the flag is flipped.
 */
package app.menu.schools

import app.organization.model.OrganizationSummary

suspend fun subscribeSchoolCoroutine(viewModel: SchoolsMenuViewModel, school: OrganizationSummary) {
    val currentSubscribedIds = viewModel.schools.value.orEmpty()
        .filter { school -> school.isSubscribed }
    val newSubscribedValue =
        if (currentSubscribedIds.firstOrNull { it.id == school.id }?.isSubscribed == true) {
            school.isSubscribed.takeIf { school -> currentSubscribedIds.singleOrNull() != null }
                ?: !school.isSubscribed
        } else {
            !school.isSubscribed
        }

    viewModel.repository.setSchoolSubscribed(school.id, newSubscribedValue)

}
