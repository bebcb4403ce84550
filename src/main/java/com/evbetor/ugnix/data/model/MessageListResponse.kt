package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * 消息列表响应
 */
data class MessageListResponse(
    @SerializedName("messages")
    val messages: List<Message>,

    @SerializedName("unreadCount")
    val unreadCount: Int,

    @SerializedName("total")
    val total: Int
)
