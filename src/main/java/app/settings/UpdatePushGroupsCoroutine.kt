/*
 * Enables, through notificationsRepository, each push group that the dialog result contains but
 * enabledGroups does not.
 */
package app.settings

import app.notifications.NotificationModel
import app.di.providers.PushGroupItem
import kotlinx.coroutines.flow.FlowCollector
import app.api.provider.Resource
import extensions.orZero

suspend fun SettingsViewModel.updatePushGroups(updatedList: List<PushGroupItem>) {
    val groupsCurrentlyEnabled = enabledGroups.value ?: listOf()
    // With no enabledGroups value, every group in updatedList counts as new; each flow is
    // collected to completion before the next group starts.
    val changedGroups = updatedList.filter { !groupsCurrentlyEnabled.contains(it) }

    changedGroups.forEach { group ->
        notificationsRepository.setPushGroupEnabled(
            group.groupType,
            group.groupId.orZero(),
            selectedSchoolId.value.orZero(),
            true
        ).collect(UpdatePushGroupsCollector())
    }
}

class UpdatePushGroupsCollector : FlowCollector<Resource<NotificationModel>> {
    override suspend fun emit(value: Resource<NotificationModel>) {
        // The result is not used
    }
}
