package com.evbetor.ugnix.data.model

/**
 * App-wide settings from api/system/config. Every field has a default, so a partial reply still
 * decodes and the profile keeps its built-in behaviour for what is missing. The QQ group fields
 * feed the official group card and the customer service page (QQGroupContact.open).
 */
data class SystemConfig(
    val coinToRmbRate: Int = 1000,
    val showOfficialGroup: Boolean? = null,
    val profileButtons: ProfileButtonsConfig? = null,
    val couponMall: CouponMallConfig? = null,
    val qqGroupKey: String? = null,
    val qqGroupNumber: String? = null,
    val officialGroupBanners: List<OfficialGroupBanner>? = null,
)
