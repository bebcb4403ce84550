/*
 * Accepts two shapes of profile response: a wrapper whose "data" key holds a full profile, or a
 * flat object with id, balances and binding fields at the top level. Both data and asUserProfile
 * turn either shape into one UserProfile.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.annotations.SerializedName

data class UserProfileResponse(
    @SerializedName("data") private val wrappedData: UserProfile? = null,
    @SerializedName("message") val message: String = "",
    @SerializedName("id") val id: String? = null,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("coinBalance") val coinBalance: Int? = null,
    @SerializedName("todayEarned") val todayEarned: Int? = null,
    @SerializedName("promotionWallet") val promotionWallet: Int? = null,
    @SerializedName("totalIncome") val totalIncome: Int? = null,
    @SerializedName("wechatBound") val wechatBound: Boolean? = null,
    @SerializedName("wechatName") val wechatName: String? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("contact") val contact: String? = null
) {
    /**
     * Computed on every read, so each read rebuilds the fallback profile when no wrapped data is
     * present.
     */
    val data: UserProfile?
        get() = asUserProfile()

    // Prefers the wrapped "data" object; otherwise builds a profile from the flat fields.
    fun asUserProfile(): UserProfile? {
        wrappedData?.let { return it }

        // With neither "data" nor "id" present, the result is null.
        val userId = id ?: return null
        // Fields the flat shape lacks get fixed values. For example, a blank nickname becomes
        // "用户", missing amounts become 0 and level is 1.
        return UserProfile(
            userId = userId,
            nickname = nickname?.takeIf { it.isNotBlank() } ?: "用户",
            avatar = avatar.orEmpty(),
            level = 1,
            vipStatus = VipStatus.NORMAL,
            promotionLevel = PromotionLevel.NORMAL,
            totalIncome = totalIncome ?: 0,
            coinWallet = coinBalance ?: 0,
            promotionWallet = promotionWallet ?: 0,
            todayIncome = todayEarned ?: 0,
            yesterdayIncome = 0,
            wechatBound = wechatBound ?: false,
            wechatName = wechatName,
            phoneNumber = phoneNumber,
            promotionStatus = PromotionStatus.ACTIVE
        )
    }
}
