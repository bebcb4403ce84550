package com.evbetor.ugnix.ui.screens.coupons

private class DuomiTrialAction(
    private val onTrial: (String) -> Unit,
) : () -> Unit {
    /**
     * Always requests the "duomi" trial, the same target CouponBannerSemantics checks.
     */
    override fun invoke() {
        onTrial("duomi")
    }
}
