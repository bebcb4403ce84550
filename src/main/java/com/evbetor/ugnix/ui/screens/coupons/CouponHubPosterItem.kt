/*
 * Renders the lazy-list item at an index as a poster card for that coupon activity within one
 * group.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.evbetor.ugnix.data.model.CouponActivity
import com.evbetor.ugnix.data.model.CouponGroup

internal class CouponHubPosterItem(
    private val items: List<CouponActivity>,
    private val group: CouponGroup,
    private val busyId: String?,
    private val onClaim: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val activity = items[index]
        // If busyId is x, only activity x gets busy true while every card gets anyBusy true; a
        // null busyId clears both. The claim callback is remembered per onClaim and activity.
        CouponPosterCard(
            activity = activity,
            group = group,
            busy = busyId == activity.id,
            anyBusy = busyId != null,
            onClaim = remember(onClaim, activity) { ClaimAction(onClaim, activity) },
        )
    }
}
