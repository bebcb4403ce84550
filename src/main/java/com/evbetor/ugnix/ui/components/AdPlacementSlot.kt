package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Shows the ad that belongs at [placement], so a screen names where an ad goes, not how it loads. */
@Composable
fun AdPlacementSlot(
    placement: AdPlacement,
    modifier: Modifier = Modifier,
) {
    Box(modifier) {
        when (placement) {
            AdPlacement.ArticleReward -> RewardReceiptAd()
        }
    }
}
