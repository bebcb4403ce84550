/*
 * A string callback that ignores its argument and does nothing.
 */
package com.evbetor.ugnix.ui.screens.coupons

internal object CouponHubIgnoreString : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
