/*
 * Supplies the lazy-list items for a red-packet chat feed, one per message keyed by id. Each item
 * plays a one-time entry animation driven by its own remembered progress value, then shows a robot
 * message holding a packet card or a plain bubble depending on the message type. After a packet
 * message, an optional feed ad is inserted when the message window allows it for that id.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.evbetor.ugnix.data.model.RedPacketMessage

@OptIn(ExperimentalFoundationApi::class)
internal fun redPacketLazyColumnContent(
    messages: List<RedPacketMessage>,
    messageWidth: Dp,
    feedAd: @Composable (() -> Unit)?,
    messageWindow: RedPacketMessageWindow,
    hasRightEntries: Boolean,
    packetWidth: Dp,
    busyPacketId: String?,
    onOpen: (String) -> Unit,
): LazyListScope.() -> Unit {
    return {
        // Keying by id ties each item's remembered animation state to its message, and ids must be
        // unique because lazy lists reject duplicate keys.
        items(messages, key = { message -> message.id }) { message ->
            val entryProgress = remember { Animatable(0f) }
            // Keyed on Unit, the effect starts once each time the item enters composition, so the
            // animation replays after the item is scrolled out and back.
            LaunchedEffect(Unit) {
                entryProgress.animateTo(
                    1f,
                    animationSpec = tween(260, easing = FastOutSlowInEasing)
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateItemPlacement(tween(280))
                    // Fade, slide and scale the message in as the entry animation progresses.
                    .graphicsLayer {
                        val progress = entryProgress.value
                        alpha = progress
                        // Progress 0 offsets the item 32 px down, 0.5 gives 16 px and 1 gives
                        // none.
                        translationY = (1f - progress) * 32f
                        // Scale runs from 0.94 to 1.0, so progress 0.5 gives 0.97.
                        val scale = 0.94f + progress * 0.06f
                        scaleX = scale
                        scaleY = scale
                    },
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                RobotMessage(message, messageWidth) {
                    // Any type other than "packet" falls back to a plain bubble.
                    if (message.type == "packet") {
                        RedPacketCard(message, packetWidth, busyPacketId, onOpen)
                    } else {
                        RobotBubble(message)
                    }
                }
                // All three must hold: an ad was supplied, the message is a packet, and the window
                // approves this id.
                if (feedAd != null && message.type == "packet" && messageWindow.showsFeedAfter(message.id)) {
                    Box(
                        modifier = Modifier
                            .padding(
                                top = 16.dp,
                                end = if (hasRightEntries) 68.dp else 0.dp,
                                start = 48.dp
                            )
                            .testTag("feed-after-${message.id}"),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        feedAd()
                    }
                }
            }
        }
    }
}
