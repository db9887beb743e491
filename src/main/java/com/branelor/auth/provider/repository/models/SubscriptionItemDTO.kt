/*
 * Holds one subscription item as Gson reads it: its name and its mobile_enabled flag, both
 * nullable.
 */
package com.branelor.auth.provider.repository.models

import com.google.gson.annotations.SerializedName

data class SubscriptionItemDTO(
    @SerializedName("name") val name: String? = null,
    @SerializedName("mobile_enabled") val mobileEnabled: Boolean? = null
)
