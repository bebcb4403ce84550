/*
 * Holds a user's promotion status as Gson decodes it: the current level, invite and withdrawal
 * totals, the level table, benefit texts and upgrade progress.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only userId and referralLadder are nullable; referralLadder defaults to null when built in
 * Kotlin.
 */
data class UserPromotionBenefits(
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("currentLevel")
    val currentLevel: PromotionLevel,
    @SerializedName("currentLevelName")
    val currentLevelName: String,
    @SerializedName("totalInvites")
    val totalInvites: Int,
    @SerializedName("validInvites")
    val validInvites: Int,
    @SerializedName("subordinateTotalWithdrawal")
    val subordinateTotalWithdrawal: Double,
    @SerializedName("promotionLevels")
    val promotionLevels: List<PromotionLevelConfig>,
    @SerializedName("benefits")
    val benefits: List<String>,
    @SerializedName("upgradeProgress")
    val upgradeProgress: Float,
    @SerializedName("referralLadder")
    val referralLadder: ReferralLadderBenefits? = null
)
