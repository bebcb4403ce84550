/*
 * Describes a coupon activity as an immutable record in which every property has a default, so it
 * can be built with some arguments or none.
 */
package com.evbetor.ugnix.data.model

data class CouponActivity(
    val id: String = "",
    val platformId: String = "",
    val categoryId: String = "",
    val title: String = "",
    val subtitle: String = "",
    val imageUrl: String = "",
    val benefitLabel: String = "",
    val benefitValue: String = "",
    val benefitUnit: String = "",
    val rules: String = "",
    val enabled: Boolean = false,
    val sortOrder: Int = 0,
    val startAt: String = "",
    val endAt: String = "",
    val jump: CouponJump = CouponJump(),
    val meituan: MeituanActivity = MeituanActivity(),
    val jutuike: JutuikeActivity = JutuikeActivity(),
) {
    /**
     * Passes the enabled flag, the start and end strings and the caller's time to couponActive.
     */
    fun active(now: Long): Boolean = couponActive(enabled, startAt, endAt, now)
}
