/*
 * Shows a reward receipt in a modal dialog with an ad slot, and holds off interstitial ads while
 * the dialog is in composition. RewardReceiptDialog fixes the ad content to the ArticleReward
 * placement and passes it to RewardReceiptContent. On entry, RewardReceiptContent registers a
 * block with AdDisplayCoordinator. When it leaves composition, it reports the receipt closed and
 * lifts that block.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evbetor.ugnix.ads.AdDisplayCoordinator

@Composable
fun RewardReceiptDialog(
    receipt: RewardReceipt,
    onClose: () -> Unit,
    packet: Boolean = false,
) {
    RewardReceiptContent(
        receipt = receipt,
        onClose = onClose,
        adContent = {
            AdPlacementSlot(
                placement = AdPlacement.ArticleReward,
                modifier = Modifier.fillMaxWidth(),
            )
        },
    )
}

@Composable
internal fun RewardReceiptContent(
    receipt: RewardReceipt,
    onClose: () -> Unit,
    adContent: @Composable () -> Unit,
) {
    // remember keeps this key across recompositions, so the effect below runs once each time the
    // dialog enters composition, not on every recomposition.
    val ownerKey = remember { Any() }
    DisposableEffect(ownerKey) {
        AdDisplayCoordinator.blockInterstitial(ownerKey, true)
        onDispose {
            // This runs before the block is lifted, so the close report happens while this owner
            // still blocks interstitials.
            AdDisplayCoordinator.rewardReceiptClosed()
            AdDisplayCoordinator.blockInterstitial(ownerKey, false)
        }
    }
    // Back press calls onClose, taps outside are ignored, and turning off platform width lets the
    // padded box fill the window.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            RewardReceiptBoxContent(
                onClose = onClose,
                receipt = receipt,
                adContent = adContent,
            )
        }
    }
}
