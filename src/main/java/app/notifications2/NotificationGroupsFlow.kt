/*
 * Turns an untyped upstream flow into a flow of notification model lists. Collecting it collects
 * the upstream through a collector that treats each value as a list of group entities and emits
 * the mapper's result downstream.
 */
package app.notifications2

import app.db.entity.NotificationGroupEntity
import app.notifications.NotificationModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Notification groups flow.
 */
class NotificationGroupsFlow(
        /**  Original [Flow]. */
        private val upstream: Flow<*>,
        private val repository: NotificationsRepository
) : Flow<List<NotificationModel>> {

    override suspend fun collect(collector: FlowCollector<List<NotificationModel>>) {
        // Each collect call collects the upstream anew through its own wrapper collector.
        upstream.collect(NotificationGroupsCollector(collector, repository))
    }


    /**
     * Notification groups collector.
     */
    class NotificationGroupsCollector(
            /** Downstream collector. */
            private val downstream: FlowCollector<List<NotificationModel>>,
            private val repository: NotificationsRepository
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            downstream.emit(repository.mapper.mapEntities(value as List<NotificationGroupEntity>))
        }
    }
}
