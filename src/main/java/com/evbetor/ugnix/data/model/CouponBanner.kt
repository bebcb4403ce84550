/*
 * Describes a coupon banner as an immutable record whose unset fields take defaults, such as
 * action "detail" and a null target.
 */
package com.evbetor.ugnix.data.model

data class CouponBanner(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val imageUrl: String = "",
    val buttonText: String = "立即领券",
    val enabled: Boolean = false,
    val sortOrder: Int = 0,
    val startAt: String = "",
    val endAt: String = "",
    val action: String = "detail",
    val target: String? = null,
    val activityId: String = "",
    val jump: CouponJump = CouponJump(),
) {
    /**
     * Uses the same couponActive check that CouponActivity uses.
     */
    fun active(now: Long): Boolean = couponActive(enabled, startAt, endAt, now)
}
