/*
 * Wraps a banner and a callback into a reusable click handler that reports the banner's id.
 */
package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponBanner

internal class CouponBannerClickAction(
    private val onBanner: (String) -> Unit,
    private val banner: CouponBanner,
) : () -> Unit {
    override fun invoke() {
        onBanner(banner.id)
    }
}
