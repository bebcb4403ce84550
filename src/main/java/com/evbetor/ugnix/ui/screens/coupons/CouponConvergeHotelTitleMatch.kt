/*
 * Matches an offer when the hotelWords pattern finds a hit anywhere in its title, not only across
 * the whole title.
 */
package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponActivity

private object CouponConvergeHotelTitleMatch : (CouponActivity) -> Boolean {
    override fun invoke(offer: CouponActivity): Boolean =
                                    hotelWords.containsMatchIn(offer.title)
}
