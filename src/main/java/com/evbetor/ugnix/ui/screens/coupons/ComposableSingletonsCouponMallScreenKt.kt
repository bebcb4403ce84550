/*
 * Holds the mall screen's retry and back button contents as shared singleton fields.
 */
package com.evbetor.ugnix.ui.screens.coupons

internal object ComposableSingletonsCouponMallScreenKt {
    val lambda_1 = CouponMallRetryButtonContent
    val lambda_2 = CouponMallBackButtonContent
}
