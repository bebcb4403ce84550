/*
 * Carries a user's daily check-in state, read from JSON by Gson using the keys fixed in each
 * SerializedName annotation.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

data class CheckInStatus(
    @SerializedName("hasCheckedToday") val hasCheckedToday: Boolean,
    @SerializedName("continuousDays") val continuousDays: Int,
    @SerializedName("totalDays") val totalDays: Int,
    @SerializedName("nextReward") val nextReward: Int,
    @SerializedName("checkInRecords") val checkInRecords: List<CheckInRecord> = emptyList()
)
