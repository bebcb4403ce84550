/*
 * Renders one lazy-list item: a 12 dp gap, then the coupon carousel built from the held banners
 * and feed.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.evbetor.ugnix.data.model.CouponBanner
import com.evbetor.ugnix.data.model.CouponFeed

/**
 * Reading the resumed state inside invoke ties this item's recomposition to changes in that state.
 */
internal class CouponCarouselItem(
    private val banners: List<CouponBanner>,
    private val feed: CouponFeed,
    private val busyId: String?,
    private val onBanner: (String) -> Unit,
    private val resumed: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Spacer(modifier = Modifier.height(12.dp))
        // Busy is true while any id is in progress, not only this carousel's banners.
        CouponCarousel(
            banners = banners,
            version = feed.version,
            isResumed = resumed.value,
            busy = busyId != null,
            onBanner = onBanner,
        )
    }
}
