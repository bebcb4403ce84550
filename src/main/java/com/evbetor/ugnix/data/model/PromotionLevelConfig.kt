/*
 * Holds one promotion level bound field by field from JSON through Gson. It also decides from an
 * invite count whether the level is unlocked, using the nested two-value status enum.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * 推广等级配置
 */
data class PromotionLevelConfig(
    @SerializedName("id") val id: Int,
    @SerializedName("levelName") val levelName: String,
    @SerializedName("levelOrder") val levelOrder: Int,
    @SerializedName("minValidInvites") val minValidInvites: Int,
    @SerializedName("maxWithdrawalAmount") val maxWithdrawalAmount: Double?,
    @SerializedName("maxContributionPerUser") val maxContributionPerUser: Double?,
    @SerializedName("rewardRate") val rewardRate: Double,
    @SerializedName("description") val description: String?,
    @SerializedName("isActive") val isActive: Boolean,
    @SerializedName("sortOrder") val sortOrder: Int,
    @SerializedName("createdAt") val createdAt: Long?,
    @SerializedName("updatedAt") val updatedAt: Long?
) {
    /**
     * 解锁状态（根据邀请数计算）
     */
    fun getUnlockStatus(totalInvites: Int): UnlockStatus {
        // The threshold is inclusive. With minValidInvites 5, a count of 5 gives UNLOCKED and 4
        // gives LOCKED.
        return if (totalInvites >= minValidInvites) {
            UnlockStatus.UNLOCKED
        } else {
            UnlockStatus.LOCKED
        }
    }
    
    /**
     * 解锁状态枚举
     */
    enum class UnlockStatus {
        UNLOCKED,  // 已解锁
        LOCKED     // 已锁定（邀请数不足）
    }
}
