/*
 * Disables, through notificationsRepository, each currently enabled push group that the dialog
 * result no longer contains.
 */
package app.settings

import app.notifications.NotificationModel
import app.di.providers.PushGroupItem
import kotlinx.coroutines.flow.FlowCollector
import app.api.provider.Resource
import extensions.orZero

suspend fun SettingsViewModel.updateSelectedGroups(updatedList: List<PushGroupItem>) {
    // Unlike updatePushGroups, a missing enabledGroups value ends the call at once, so nothing is
    // disabled.
    val groupsCurrentlyEnabled = enabledGroups.value ?: return
    val changedGroups = groupsCurrentlyEnabled.filter { !updatedList.contains(it) }

    // Each request's flow is collected to completion before the next group is handled.
    changedGroups.forEach { group ->
        notificationsRepository.setPushGroupEnabled(
            group.groupType,
            group.groupId.orZero(),
            selectedSchoolId.value.orZero(),
            false
        ).collect(UpdateSelectedGroupsCollector())
    }
}

class UpdateSelectedGroupsCollector : FlowCollector<Resource<NotificationModel>> {
    override suspend fun emit(value: Resource<NotificationModel>) {
        // The result is not used
    }
}
