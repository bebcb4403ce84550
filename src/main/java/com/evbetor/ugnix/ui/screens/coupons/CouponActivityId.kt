/*
 * Lambda that maps a coupon activity to its id, typed as Any.
 */
package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponActivity

private val CouponActivityId: (CouponActivity) -> Any = { it.id }
