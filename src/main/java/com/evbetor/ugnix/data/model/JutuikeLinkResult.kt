/*
 * Pairs an activity id and sid with a CouponJump; every field has a default.
 */
package com.evbetor.ugnix.data.model

data class JutuikeLinkResult(
    val activityId: String = "",
    val sid: String = "",
    val jump: CouponJump = CouponJump()
)
