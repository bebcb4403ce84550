/*
 * Builds the packet dialog as a Compose Dialog holding a rounded Surface. A Box places the close
 * button in the top-end corner over a centred column with the title, the coin preview, the
 * tappable packet image and a hint line. The close button and the dialog's own dismiss request
 * both call onClose. Only the packet image calls onOpen. The caller owns the busy flag and decides
 * when the dialog goes away by no longer composing it.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.evbetor.ugnix.data.model.QuizReward

/**
 * A reward packet waiting to be opened: its title, the coins it may pay ([PreviewCoinAmount]) and
 * the packet itself, which plays the ad through [onOpen]. While [busy] (an ad or its confirmation
 * runs) the packet can't be tapped; closing stays possible so a long wait can be stopped.
 */
@Composable
internal fun RewardPacketDialog(
    title: String,
    reward: QuizReward,
    busy: Boolean,
    onOpen: () -> Unit,
    onClose: () -> Unit,
) {
    // Back presses and taps outside also go to onClose, and nothing here checks busy for them.
    // Only the packet's own tap is gated.
    Dialog(onDismissRequest = onClose) {
        Surface(
            modifier = Modifier.testTag("reward-packet-dialog"),
            shape = RoundedCornerShape(24.dp),
            color = Color(0xFFE9483A),
        ) {
            Box {
                // The content description puts the title into the close label, so each packet's
                // close button reads differently to a screen reader.
                IconButton(onClick = onClose, modifier = Modifier.align(Alignment.TopEnd)) {
                    Icon(Icons.Default.Close, contentDescription = "关闭$title", tint = Color.White)
                }
                Column(
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    // The amount is placed above the packet, so the user sees the coins before
                    // playing the ad; showUnit = true is passed straight through to
                    // PreviewCoinAmount.
                    PreviewCoinAmount(reward, Color(0xFFFFE6A6), showUnit = true)
                    // enabled = !busy drops taps while busy rather than queueing them. Role.Button
                    // lets accessibility services announce the image as a button, because the
                    // image itself is the only open control.
                    QuizRedPacketImage(
                        description = "观看广告领取$title",
                        modifier = Modifier
                            .size(120.dp)
                            .clickable(enabled = !busy, role = Role.Button, onClick = onOpen),
                    )
                    // The hint switches text with busy, so a tap that was taken but is still
                    // running shows as in progress rather than ignored.
                    Text(
                        text = if (busy) "红包领取中…" else "点击红包看视频领取",
                        color = Color(0xFFFFE6A6),
                        fontSize = 13.sp,
                    )
                }
            }
        }
    }
}
