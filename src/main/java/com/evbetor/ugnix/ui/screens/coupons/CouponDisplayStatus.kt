package com.evbetor.ugnix.ui.screens.coupons

/**
 * What a today card can show for the activity it names: the activity is claimable now (it is in
 * the feed's available activities) and this is its benefit text, e.g. "最高20元".
 */
internal data class CouponDisplayStatus(
    val activityId: String,
    val benefit: String,
)
