/*
 * Holds one user's profile as read by Gson. It covers identity, level and VIP state, coin and
 * promotion wallet balances, income figures, WeChat and phone binding, and promotion status.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each property maps to the JSON key of the same name, except coinWallet, which Gson also fills
 * from a "coinBalance" key.
 */
data class UserProfile(
    @SerializedName("userId") val userId: String,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("avatar") val avatar: String,
    @SerializedName("level") val level: Int,
    @SerializedName("vipStatus") val vipStatus: VipStatus? = VipStatus.NORMAL,
    @SerializedName("promotionLevel") val promotionLevel: PromotionLevel,
    @SerializedName("totalIncome") val totalIncome: Int,
    @SerializedName(value = "coinWallet", alternate = ["coinBalance"]) val coinWallet: Int,
    @SerializedName("promotionWallet") val promotionWallet: Int,
    @SerializedName("todayIncome") val todayIncome: Int,
    @SerializedName("yesterdayIncome") val yesterdayIncome: Int,
    @SerializedName("wechatBound") val wechatBound: Boolean,
    @SerializedName("wechatName") val wechatName: String?,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("promotionStatus") val promotionStatus: PromotionStatus
)
