/*
 * Stacks the fixed-size shortcut tiles in a column, each drawn by the private RedPacketEntry with
 * its own label, colour, test tag, semantics and action. Only the daily tile carries semantics
 * built from the feed, through redPacketFeedSemantics; the other tiles pass an empty block. A
 * trial tile is skipped when the feed is null, its flag is not true, or its callback is null, so
 * the daily and check-in tiles are the only ones always shown.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.RedPacketConfig

/**
 * The shortcuts down the right edge of the red-packet group: today's packet, the two game-trial
 * offer walls (each only when the feed enables it and the host gives a way there) and check-in.
 */
@Composable
internal fun RedPacketEntries(
    feed: RedPacketConfig?,
    onDaily: () -> Unit,
    onCheckin: () -> Unit,
    onGameTrial: (() -> Unit)?,
    onDuomiTrial: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Column(modifier.padding(end = 8.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        RedPacketEntry("今日\n红包", Color(0xFFF25A3C), "red-packet-daily", redPacketFeedSemantics(feed), onDaily)
        if (feed?.showXianwanEntry == true && onGameTrial != null) {
            // The callback is wrapped by redPacketGameTrialAction, and the Duomi tile below by
            // redPacketDuomiTrialAction; the null checks above mean both receive non-null
            // callbacks here.
            RedPacketEntry("试玩\n赚钱", Color(0xFF7A5AF8), "red-packet-game-trial", {}, redPacketGameTrialAction(onGameTrial))
        }
        if (feed?.showDuomiEntry == true && onDuomiTrial != null) {
            RedPacketEntry("游戏\n试玩", Color(0xFF2F9E74), "red-packet-game-trial-2", {}, redPacketDuomiTrialAction(onDuomiTrial))
        }
        RedPacketEntry("每日\n签到", Color(0xFFE8A33C), "red-packet-checkin", {}, onCheckin)
    }
}

/**
 * A square 56 dp tile. The label may contain a line break, so it is centred with a fixed 15 sp
 * line height so that two 12 sp lines fit.
 */
@Composable
private fun RedPacketEntry(
    label: String,
    color: Color,
    tag: String,
    semantics: SemanticsPropertyReceiver.() -> Unit,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .size(56.dp)
            .testTag(tag)
            .semantics(properties = semantics)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = color,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(label, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, lineHeight = 15.sp)
        }
    }
}
