package com.evbetor.ugnix.data.model

/**
 * 个人中心按钮显隐配置。
 */
data class ProfileButtonsConfig(
    val showEditProfile: Boolean? = null,
    val showWithdraw: Boolean? = null,
    val showOfficialGroup: Boolean? = null,
    val showXianwan: Boolean? = null,
    val showDuomi: Boolean? = null,
    val showCouponMall: Boolean? = null,
    val showTransactions: Boolean? = null,
    val showInvite: Boolean? = null,
    val showCustomerService: Boolean? = null,
    val showHelpCenter: Boolean? = null,
    val showFeedback: Boolean? = null,
    val showSettings: Boolean? = null
)
