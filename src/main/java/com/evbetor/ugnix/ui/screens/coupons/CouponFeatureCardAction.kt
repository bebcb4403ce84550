/*
 * Routes a feature card click to one of three callbacks, chosen by the card's action string.
 */
package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponFeatureCard

internal class CouponFeatureCardAction(
    private val card: CouponFeatureCard,
    private val openEntry: (String) -> Unit,
    private val onClaim: (String) -> Unit,
    private val onTrial: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Each action passes a different card field; any other action value does nothing.
        when (card.action) {
            "platform" -> openEntry(card.platformId)
            "detail" -> onClaim(card.activityId)
            "trial" -> onTrial(card.target)
        }
    }
}
