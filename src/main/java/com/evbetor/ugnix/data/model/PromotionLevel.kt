/*
 * Maps each promotion tier to its invite threshold, reward bonus and display text.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * 推广员等级（4 级：普通/铜牌/银牌/金牌）
 */
enum class PromotionLevel(
    val minInvites: Int,
    val rewardBonus: Int,
    val displayName: String,
    val icon: String
) {
    /**
     * Thresholds and bonuses rise in declaration order, from 0 invites here to 100 for GOLD.
     */
    @SerializedName("NORMAL") NORMAL(0, 0, "普通会员", "🥉"),
    @SerializedName("BRONZE") BRONZE(10, 10, "铜牌推广", "🥈"),
    @SerializedName("SILVER") SILVER(50, 20, "银牌推广", "🥇"),
    @SerializedName("GOLD") GOLD(100, 30, "金牌推广", "👑")
}
