/*
 * Matches an offer when redPacketWords finds a hit anywhere in its title.
 */
package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponActivity

private object CouponConvergeRedPacketTitleMatch : (CouponActivity) -> Boolean {
    override fun invoke(offer: CouponActivity): Boolean =
                                    redPacketWords.containsMatchIn(offer.title)
}
