/*
 * Another parameterless action whose invocation has no effect at all.
 */
package com.evbetor.ugnix.ui.screens.coupons

internal object CouponHubNoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
