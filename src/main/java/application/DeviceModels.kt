package application

import com.google.gson.annotations.SerializedName

/** Body of POST v1/devices.json. */
data class DeviceRequest(
    @SerializedName("fcm_token") val fcmToken: String,
    @SerializedName("phone_uuid") val phoneUuid: String?,
    @SerializedName("sku") val sku: String?,
    @SerializedName("receive_notifications") val receiveNotifications: Boolean
)

/** The registered device: its server id, which the push group calls send as device_id. */
data class DeviceResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("receive_notifications") val receiveNotifications: Boolean? = null
)
