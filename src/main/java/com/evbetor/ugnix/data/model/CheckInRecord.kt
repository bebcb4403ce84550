package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * 签到记录模型
 */
data class CheckInRecord(
    @SerializedName("date")
    val date: String,

    @SerializedName("reward")
    val reward: Int,

    @SerializedName("continuousDays")
    val continuousDays: Int
)
