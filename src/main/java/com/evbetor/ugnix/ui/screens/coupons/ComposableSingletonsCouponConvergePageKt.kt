/*
 * Holds the converge page's terms note item and image loading placeholder as shared singleton
 * fields.
 */
package com.evbetor.ugnix.ui.screens.coupons

/**
 * [CouponConvergePage] 中不捕获外部变量的可组合 lambda 单例。
 */
internal object ComposableSingletonsCouponConvergePageKt {
    val lambda_1 = CouponConvergeTermsNoteItem
    val lambda_2 = CouponConvergeImageLoadingPlaceholder
}
