package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponActivity

/**
 * Either keyword suffices, so every CouponConvergeTakeawayTitleMatch offer also matches here.
 */
private object CouponConvergeElemeOrTakeawayTitleMatch : (CouponActivity) -> Boolean {
    override fun invoke(offer: CouponActivity): Boolean =
                                    offer.title.contains("饿了么") || offer.title.contains("外卖")
}
