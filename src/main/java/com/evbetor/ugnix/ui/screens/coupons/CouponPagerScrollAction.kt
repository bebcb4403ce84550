/*
 * Suspending block that animates a pager to a fixed page index.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope

internal class CouponPagerScrollAction(
    private val pager: PagerState,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the scroll animation finishes; the scope argument is not used.
        pager.animateScrollToPage(index)
    }
}
