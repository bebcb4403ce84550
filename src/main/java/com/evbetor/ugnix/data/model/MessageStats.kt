package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * 消息统计
 */
data class MessageStats(
    @SerializedName("totalUnread")
    val totalUnread: Int,

    @SerializedName("systemUnread")
    val systemUnread: Int,

    @SerializedName("promotionUnread")
    val promotionUnread: Int,

    @SerializedName("withdrawUnread")
    val withdrawUnread: Int,

    @SerializedName("incomeUnread")
    val incomeUnread: Int,

    @SerializedName("activityUnread")
    val activityUnread: Int
)
