/*
 * Wraps a claim callback and an activity; invoking it passes that activity's id.
 */
package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponActivity

internal class ClaimAction(private val onClaim: (String) -> Unit, private val activity: CouponActivity) : () -> Unit {
    override fun invoke() = onClaim(activity.id)
}
