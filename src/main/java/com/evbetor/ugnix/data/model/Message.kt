package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * 消息数据模型
 */
data class Message(
    @SerializedName("messageId")
    val messageId: String,

    @SerializedName("type")
    val type: MessageType,

    @SerializedName("title")
    val title: String,

    @SerializedName("content")
    val content: String,

    @SerializedName("isRead")
    val isRead: Boolean,

    @SerializedName("createdAt")
    val createdAt: Long,

    @SerializedName("imageUrl")
    val imageUrl: String? = null,

    @SerializedName("actionUrl")
    val actionUrl: String? = null,

    @SerializedName("actionText")
    val actionText: String? = null
)
