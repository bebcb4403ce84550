package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.RedPacketMessage

/**
 * A red packet in the feed. An unclaimed packet opens through [onOpen] (watching an ad); while any
 * packet is being opened ([busyPacketId] set) no other can be tapped, and the one being opened
 * says so. A claimed packet is faded and shows the coins it paid.
 */
@Composable
internal fun RedPacketCard(
    message: RedPacketMessage,
    packetWidth: Dp,
    busyPacketId: String?,
    onOpen: (String) -> Unit,
) {
    val opening = busyPacketId == message.id
    Surface(
        modifier = Modifier
            .width(packetWidth)
            .testTag("packet-${message.id}")
            .clickable(
                enabled = !message.claimed && busyPacketId == null,
                role = Role.Button,
                onClick = { onOpen(message.id) },
            ),
        shape = RoundedCornerShape(10.dp),
        color = if (message.claimed) Color(0xFFF3B7A0) else Color(0xFFF25A3C),
    ) {
        Column(Modifier.padding(horizontal = 14.dp, vertical = 12.dp)) {
            Text(
                text = when {
                    message.claimed -> "已领取 ${message.claimedCoins ?: 0} 金币"
                    opening -> "红包打开中…"
                    else -> "看视频领金币红包"
                },
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = if (message.claimed) "红包已领取" else "金币红包",
                color = Color(0xFFFFE3C2),
                fontSize = 12.sp,
            )
        }
    }
}
