package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.RedPacketMessage

/** Avatar colours, picked by the message's avatar number so each robot keeps its colour. */
private val robotAvatarColors = listOf(
    Color(0xFFE8734A), Color(0xFF4A90D9), Color(0xFF52A46C),
    Color(0xFF9B6BD3), Color(0xFFD9A441), Color(0xFF4DB6AC),
)

/**
 * One robot's line in the red-packet group: its avatar (the first character of the nickname on
 * its colour), the nickname, then [content] (a packet card or a text bubble) no wider than
 * [messageWidth].
 */
@Composable
internal fun RobotMessage(
    message: RedPacketMessage,
    messageWidth: Dp,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(robotAvatarColors[message.avatar.mod(robotAvatarColors.size)], CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(message.nickname.take(1), color = Color.White, fontWeight = FontWeight.Bold)
        }
        Column(
            modifier = Modifier.widthIn(max = messageWidth),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(message.nickname, color = Color(0xFF7A828A), fontSize = 12.sp)
            content()
        }
    }
}
