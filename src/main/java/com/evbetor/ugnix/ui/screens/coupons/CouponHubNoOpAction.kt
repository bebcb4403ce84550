/*
 * A parameterless action that does nothing when invoked.
 */
package com.evbetor.ugnix.ui.screens.coupons

internal object CouponHubNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
