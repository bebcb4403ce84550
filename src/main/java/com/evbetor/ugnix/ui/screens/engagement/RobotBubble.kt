/*
 * Renders one RedPacketMessage's text as a single white Surface with padded text, using the shared
 * Ink colour for the words.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.RedPacketMessage

/** A robot's chat line as a white bubble; a message without text shows an empty bubble. */
@Composable
internal fun RobotBubble(message: RedPacketMessage) {
    // A 2.dp top-start corner against 12.dp everywhere else gives the bubble one sharp corner on
    // the sender's side.
    Surface(
        shape = RoundedCornerShape(topStart = 2.dp, topEnd = 12.dp, bottomEnd = 12.dp, bottomStart = 12.dp),
        color = Color.White,
    ) {
        // orEmpty turns a null text into an empty string, so the Surface still lays out with its
        // padding.
        Text(
            text = message.text.orEmpty(),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 9.dp),
            color = Ink,
            fontSize = 15.sp,
        )
    }
}
