package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponActivity

/**
 * Same marketWords check as CouponConvergeMarketOrFlashSaleTitleMatch, without the flash-sale keyword.
 */
private object CouponConvergeMarketTitleMatch : (CouponActivity) -> Boolean {
    override fun invoke(offer: CouponActivity): Boolean =
                                    marketWords.containsMatchIn(offer.title)
}
