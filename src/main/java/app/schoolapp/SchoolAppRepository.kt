package app.schoolapp

import app.api.provider.Resource
import app.api.provider.getResource
import app.db.dao.DeviceDao
import application.ApplicationAPI
import application.DeviceRequest
import application.DeviceResponse
import entities.DeviceEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * This install's registration with the school's server (the device row, id 1): its phone id and
 * push token are stored, marked for sync, and sent; the server's device id is kept when it answers.
 */
class SchoolAppRepository(
    private val api: ApplicationAPI,
    private val deviceDao: DeviceDao,
    private val sku: String
) {

    private companion object {
        /**
         * The only device row; every read and update uses this id.
         */
        const val DEVICE_ROW = 1L
    }

    private val mutableConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = mutableConnected

    private val mutableSpinner = MutableStateFlow(false)
    val spinner: StateFlow<Boolean> = mutableSpinner

    /** The registration; its deviceId is the server's id of this device. */
    val device: Flow<DeviceEntity?> = deviceDao.observeById(DEVICE_ROW)

    suspend fun registerDevice(phoneUuid: String) {
        // The first registration call creates the row; later calls change only their own fields.
        if (deviceDao.getDevice() == null) {
            deviceDao.insert(DeviceEntity(DEVICE_ROW, 0L, true, phoneUuid, sku, "", true))
        } else {
            deviceDao.updatePhoneAndSku(phoneUuid, sku, DEVICE_ROW)
        }
        sync()
    }

    suspend fun registerFcmToken(token: String) {
        if (deviceDao.getDevice() == null) {
            // The phone id stays null until registerDevice runs.
            deviceDao.insert(DeviceEntity(DEVICE_ROW, 0L, true, null, sku, token, true))
        } else {
            deviceDao.updateFcmToken(token, DEVICE_ROW)
        }
        sync()
    }

    /**
     * Sends the registration if it changed since the server last took it; connected once the
     * server has given the device an id.
     */
    private suspend fun sync() {
        // Nothing is sent before either registration call has created the row.
        val device = deviceDao.getDevice() ?: return
        if (device.syncServer) {
            // The spinner is shown only for the request itself.
            mutableSpinner.value = true
            val result = getResource {
                api.registerDevice(DeviceRequest(device.fcmToken, device.phoneUuid, device.sku, device.receiveNotifications))
            }
            mutableSpinner.value = false
            // A body without an id leaves the device marked for the next sync
            val registered: DeviceResponse? = (result as? Resource.ApiResultSuccess)?.data
            registered?.id?.let {
                deviceDao.updateDeviceIdAndNotifications(it, registered.receiveNotifications ?: true, DEVICE_ROW)
            }
        }
        // Read again after the update, since the state depends on what was just written; with no
        // row it is false.
        mutableConnected.value = deviceDao.getDevice()?.let { !it.syncServer && it.deviceId > 0L } ?: false
    }
}
