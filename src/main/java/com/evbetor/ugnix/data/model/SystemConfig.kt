package com.evbetor.ugnix.data.model

/**
 * App-wide settings from api/system/config. Every field has a default, so a partial reply still
 * decodes and the profile keeps its built-in behaviour for what is missing.
 */
data class SystemConfig(
    val coinToRmbRate: Int = 1000,
    val showOfficialGroup: Boolean? = null,
    val profileButtons: ProfileButtonsConfig? = null,
    val couponMall: CouponMallConfig? = null,
)
