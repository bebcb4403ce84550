/*
 * Shows a modal waiting dialog only while RewardAdLoading.waiting holds a non-null entry and
 * SpecialAppPermissions.pending is null. Both flows are collected as Compose state, so a change in
 * either causes a recomposition that decides again whether the dialog exists. The entry's phase
 * picks one of two title and body pairs. The dismiss request and the button both hand control back
 * through that entry's cancel().
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evbetor.ugnix.R
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.permissions.SpecialAppPermissions

/**
 * Global host for the “reward ad / server confirm” waiting dialog.
 *
 * It hides itself while a special-app permission request is pending.
 */
@Composable
fun RewardAdLoadingHost() {
    // Collection follows the lifecycle, so updates pause while the host is below STARTED and
    // resume with the latest value.
    val waiting by RewardAdLoading.waiting.collectAsStateWithLifecycle()
    val pendingPermission by SpecialAppPermissions.pending.collectAsStateWithLifecycle()

    // The permission check runs first, so a pending permission request hides the dialog even while
    // a wait is active. The wait is not cancelled; the dialog only leaves composition and comes
    // back once pending clears, if waiting is still set.
    if (pendingPermission != null) return
    // A local copy lets the lambdas below capture one fixed entry, and a null entry means no
    // dialog.
    val w = waiting ?: return

    // Only AD_LOADING is tested, so every other phase gets the second title and body pair.
    val isAdLoading = w.phase == RewardAdLoading.Phase.AD_LOADING
    val title = if (isAdLoading) "\u6b63\u5728\u9886\u53d6\u7ea2\u5305\u4e2d" else "\u5956\u52b1\u786e\u8ba4\u4e2d"
    val body = if (isAdLoading) "\u7ea2\u5305\u51c6\u5907\u4e2d\uff0c\u8bf7\u7a0d\u5019" else "\u786e\u8ba4\u540e\u81ea\u52a8\u5230\u8d26"

    // If waiting changes to a value that is not equal to the old one, this subtree is rebuilt: the
    // Dialog window and the remembered scroll state are created fresh instead of carried over.
    key(w) {
        // Outside taps are ignored, but the back press keeps its default and still reaches
        // onDismissRequest, which cancels the wait.
        Dialog(
            onDismissRequest = { w.cancel() },
            properties =
                DialogProperties(
                    dismissOnClickOutside = false,
                ),
        ) {
            // Width is capped at 320dp, and both elevations are zero, so the border and the
            // gradient alone mark the card's edge.
            Surface(
                modifier = Modifier
                    .widthIn(max = 320.dp)
                    .testTag("reward-ad-wait"),
                shape = RoundedCornerShape(28.dp),
                color = Color(0xFFFFFBF3),
                tonalElevation = 0.dp,
                shadowElevation = 0.dp,
                border = BorderStroke(1.dp, Color(0xFFFFE1B8)),
            ) {
                // The background comes before verticalScroll, so the gradient stays fixed while
                // the content scrolls on short screens. Padding comes after it, so the padding
                // scrolls with the content.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(Color(0xFFFFFBF3), Color(0xFFFFF3ED)),
                            ),
                        )
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 24.dp, vertical = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // A null contentDescription marks the image as decorative, so accessibility
                    // services skip it.
                    Image(
                        painter = painterResource(id = R.drawable.reward_loading_red_packet),
                        contentDescription = null,
                        modifier = Modifier.size(164.dp),
                        contentScale = ContentScale.Fit,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF8A3025),
                        textAlign = TextAlign.Center,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = body,
                        style = MaterialTheme.typography.bodyMedium,
                        color = Color(0xFF916753),
                        textAlign = TextAlign.Center,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // RoundedCornerShape(50) takes a percentage, so the corners meet and the row
                    // becomes a pill.
                    Row(
                        modifier = Modifier
                            .background(color = Color(0xFFFFE8DB), shape = RoundedCornerShape(50))
                            .padding(horizontal = 18.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // No progress value is passed, so the indicator spins indefinitely.
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            strokeWidth = 2.dp,
                            color = Color(0xFFDA5335),
                            trackColor = Color(0xFFF7C6A6),
                        )
                        Text(
                            text = "请稍候…",
                            modifier = Modifier.padding(start = 10.dp),
                            style = MaterialTheme.typography.bodyMedium,
                            color = Color(0xFF8A5038),
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Same path as the dismiss request: the entry's owner decides what cancelling
                    // means, and the dialog closes only when waiting changes.
                    TextButton(onClick = { w.cancel() }) {
                        Text("取消")
                    }
                }
            }
        }
    }
}
