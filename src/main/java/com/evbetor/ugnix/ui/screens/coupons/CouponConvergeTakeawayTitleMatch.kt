/*
 * Matches only titles containing the literal 外卖. A title naming only 饿了么 does not match.
 */
package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponActivity

private object CouponConvergeTakeawayTitleMatch : (CouponActivity) -> Boolean {
    override fun invoke(offer: CouponActivity): Boolean =
                                    offer.title.contains("外卖")
}
