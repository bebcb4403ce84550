/*
 * Holds one coupon group's display and ordering fields; defaults let it be built without
 * arguments.
 */
package com.evbetor.ugnix.data.model

data class CouponGroup(
    val id: String = "",
    val name: String = "",
    val description: String? = null,
    val iconUrl: String = "",
    val enabled: Boolean = true,
    val sortOrder: Int = 0,
    val directActivityId: String? = null,
    val iconConfigured: Boolean = false
)
