/*
 * Dependencies are injected when the worker is built. Each run checks the saved flag, then the
 * school and device ids, then the loaded push groups, and answers retry whenever one of them is
 * missing.
 */
package com.branelor.app.application.auto_subscribe

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.api.provider.Resource
import app.base3.InjectionUtils
import app.notifications2.NotificationGroupsResource
import app.notifications2.NotificationsRepository
import app.organizations.repository.OrganizationRepository
import app.schoolapp.SchoolAppRepository
import extensions.isValidId
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import preferences.SharedPreferencesStore

/**
 * Turns on every push group of the first school the user opens, once: retried until a school is
 * selected and the device is registered, then "subscribed_to_first_org_push_groups" is set.
 */
class AutoSubscribeWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    lateinit var organizationRepository: OrganizationRepository
    lateinit var schoolAppRepository: SchoolAppRepository
    lateinit var notificationsRepository: NotificationsRepository
    lateinit var preferences: SharedPreferencesStore

    init {
        // Fills the lateinit fields before doWork can read them.
        InjectionUtils.inject(this, context)
    }

    override suspend fun doWork(): Result {
        if (preferences.sharedPreferences.getBoolean(SUBSCRIBED_KEY, false)) return Result.success()
        val schoolId = organizationRepository.currentSchool.value.id
        // A missing device becomes 0L and then goes through the same isValidId check as the school
        // id.
        val deviceId = schoolAppRepository.device.first()?.deviceId ?: 0L
        if (!schoolId.isValidId() || !deviceId.isValidId()) return Result.retry()

        // Waits past loading states and takes the first settled result.
        val groups = NotificationGroupsResource(notificationsRepository).flow.first { it !is Resource.ApiResultLoading }
        if (groups !is Resource.ApiResultSuccess) return Result.retry()
        // Toggles run one after another, each flow collected to its end. The flag below is saved
        // only after all of them have returned.
        groups.data.filter { it.orgId == schoolId && !it.isChecked }.forEach { group ->
            notificationsRepository.toggleNotificationGroup(group.name.orEmpty(), group.id, deviceId, true).collect()
        }
        preferences.saveBoolean(SUBSCRIBED_KEY, true)
        return Result.success()
    }

    companion object {
        private const val SUBSCRIBED_KEY = "subscribed_to_first_org_push_groups"
    }
}
