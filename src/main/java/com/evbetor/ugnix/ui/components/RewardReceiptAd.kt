/*
 * Renders the reward-receipt feed ad through FeedAdContent, using a Hilt-provided view model and a
 * refresh interval of zero.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun RewardReceiptAd(
    model: RewardReceiptAdViewModel = hiltViewModel()
) {
    FeedAdContent(
        model = model,
        refreshIntervalMillis = 0L
    )
}
