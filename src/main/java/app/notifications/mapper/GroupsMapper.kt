/*
 * Converts push notification groups between the server's list, stored rows, models and the
 * settings dialog's items, with no state of its own. A missing list or row gives an empty result
 * or a default model, never null.
 */
package app.notifications.mapper

import app.db.entity.NotificationGroupEntity
import app.di.providers.PushGroupItem
import app.notifications.NotificationModel
import groupmodel.GroupList
import groupmodel.GroupRequest

/**
 * Push notification groups between the server's lists, the stored rows, the models and the
 * settings dialog's items.
 */
class GroupsMapper {

    fun mapResponse(list: GroupList?): List<NotificationModel> =
        list?.groups.orEmpty().filter { it.id != null }.map {
            // The filter above drops groups without an id, so the 0L fallback never applies. A
            // fetched group starts disabled, and a missing orgId becomes 0.
            NotificationModel(it.id ?: 0L, it.name, false, it.orgId ?: 0L)
        }

    fun mapEntities(entities: List<NotificationGroupEntity>?): List<NotificationModel> =
        entities.orEmpty().map { mapEntity(it) }

    fun mapEntity(entity: NotificationGroupEntity?): NotificationModel =
        entity?.let { NotificationModel(it.id, it.name, it.isEnabled, it.orgId) } ?: NotificationModel()

    fun mapCreateGroupRequest(name: String): GroupRequest = GroupRequest(name)

    fun mapGroups(groups: List<NotificationModel>): List<PushGroupItem> =
        groups.map { PushGroupItem(it.id, it.name.orEmpty(), it.orgId) }
}
