/*
 * Gson-mapped snapshot of a user's withdrawal limits: whether withdrawing is allowed now, today's
 * count against the daily maximum, plus optional ad count and reason.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

data class WithdrawStats(
    @SerializedName("canWithdraw") val canWithdraw: Boolean,
    @SerializedName("todayWithdrawCount") val todayWithdrawCount: Int,
    @SerializedName("maxDailyWithdrawCount") val maxDailyWithdrawCount: Int,
    @SerializedName("todayWatchedAds") val todayWatchedAds: Int? = null,
    @SerializedName("reason") val reason: String? = null
)
