/*
 * Renders a full-width, tinted, centred text banner built around the given seconds count, and
 * draws nothing when that count is zero or negative.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RewardAdCountdownHint(
    seconds: Long,
    modifier: Modifier = Modifier
) {
    // For example, 0 emits no composable, so no space is taken, while 5 shows the banner.
    if (seconds > 0L) {
        // Background precedes padding in the chain, so the tint also fills the padded area; the
        // test tag lets UI tests find it.
        Text(
            text = "\u8fd8\u9700\u7b49\u5f85 $seconds \u79d2\u624d\u80fd\u89c2\u770b\u4e0b\u4e00\u6b21\u5e7f\u544a",
            modifier = modifier
                .fillMaxWidth()
                .background(Color(0xFFFFF4DE))
                .padding(10.dp)
                .testTag("reward-ad-countdown"),
            color = Color(0xFF805514),
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )
    }
}
