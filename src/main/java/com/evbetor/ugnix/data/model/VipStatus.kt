/*
 * Defines three membership tiers that Gson reads from matching strings, each with a Chinese label
 * and an emoji icon.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

// 会员类型枚举
enum class VipStatus {
    @SerializedName("NORMAL") NORMAL,  // 普通会员
    @SerializedName("GOLD") GOLD,      // 黄金会员
    @SerializedName("DIAMOND") DIAMOND; // 钻石会员

    fun getDisplayName(): String {
        // This when has no else branch, so a new tier needs a branch here and in getIcon.
        return when (this) {
            NORMAL -> "普通会员"
            GOLD -> "黄金会员"
            DIAMOND -> "钻石会员"
        }
    }

    fun getIcon(): String {
        return when (this) {
            NORMAL -> "🥉"
            GOLD -> "🥇"
            DIAMOND -> "💎"
        }
    }
}
