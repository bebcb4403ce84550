/*
 * Lists the message categories; Gson reads and writes each constant as the lowercase string in its
 * annotation.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

// ── 消息 ──

enum class MessageType {
    @SerializedName("system") SYSTEM,
    @SerializedName("promotion") PROMOTION,
    @SerializedName("withdraw") WITHDRAW,
    @SerializedName("income") INCOME,
    @SerializedName("activity") ACTIVITY,
}
