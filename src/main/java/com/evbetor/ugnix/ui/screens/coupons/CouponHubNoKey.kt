/*
 * A function that ignores its argument and always returns null.
 */
package com.evbetor.ugnix.ui.screens.coupons

internal object CouponHubNoKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
