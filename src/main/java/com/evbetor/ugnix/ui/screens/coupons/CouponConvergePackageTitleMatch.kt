/*
 * Matches an offer when packageWords finds a hit anywhere in its title; a partial match is enough.
 */
package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponActivity

private object CouponConvergePackageTitleMatch : (CouponActivity) -> Boolean {
    override fun invoke(offer: CouponActivity): Boolean =
                                    packageWords.containsMatchIn(offer.title)
}
