/*
 * Holds one withdrawal choice as parsed by Gson, with each property bound to the JSON key of the
 * same name.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * requiredCoins, actualAmount and withdrawalNotice are nullable, so callers must handle them being
 * absent.
 */
data class WithdrawOption(
    @SerializedName("id") val id: String = "",
    @SerializedName("amount") val amount: Int,
    @SerializedName("label") val label: String = "",
    @SerializedName("requiredCoins") val requiredCoins: Int? = null,
    @SerializedName("enabled") val enabled: Boolean = true,
    @SerializedName("isRecommended") val isRecommended: Boolean = false,
    @SerializedName("actualAmount") val actualAmount: Int? = null,
    @SerializedName("fee") val fee: Int = 0,
    @SerializedName("withdrawalNotice") val withdrawalNotice: String? = null,
)
