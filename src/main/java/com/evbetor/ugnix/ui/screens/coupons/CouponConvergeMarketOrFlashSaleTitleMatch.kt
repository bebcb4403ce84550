/*
 * Matches offers whose title hits marketWords anywhere or contains the literal 闪购, so every offer
 * CouponConvergeMarketTitleMatch accepts is accepted here too.
 */
package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponActivity

private object CouponConvergeMarketOrFlashSaleTitleMatch : (CouponActivity) -> Boolean {
    override fun invoke(offer: CouponActivity): Boolean =
                                    marketWords.containsMatchIn(offer.title)
                                        || offer.title.contains("闪购")
}
