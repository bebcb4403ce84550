/*
 * Lays out one check-in row: a lilac dot, a title picked from the config's claim state, and an
 * orange pill holding the progress count from CheckinRewardText. Every size is a design number
 * multiplied by unit, so the whole row scales together.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import com.evbetor.ugnix.data.model.CheckinConfig

@Composable
internal fun CheckinRewardRow(
    unit: Float,
    config: CheckinConfig,
    density: Density,
) {
    // Claimed is checked before unlocked, so a config with both flags shows the claimed title.
    // With neither flag set, the title embeds unlockVideoCount; for example, 3 gives a prompt to
    // watch 3 videos.
    val title = when {
        config.claimed -> "今日红包已到账"
        config.unlocked -> "今日任务已完成，快来领取"
        else -> "去看${config.unlockVideoCount}个视频 解锁今日红包"
    }

    Row(
        horizontalArrangement = Arrangement.spacedBy((16f * unit).dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(start = (38f * unit).dp, end = (12f * unit).dp),
    ) {
        Box(
            modifier = Modifier
                .size((34f * unit).dp)
                .background(Color(0xFFD4B9EA), CircleShape),
        )
        Text(
            text = title,
            color = Color(0xFF48217D),
            fontSize = with(density) { (40f * unit).dp.toSp() },
            fontWeight = FontWeight.Bold,
            lineHeight = with(density) { (48f * unit).dp.toSp() },
            maxLines = 2,
            modifier = Modifier.weight(1f),
        )
        Surface(
            shape = RoundedCornerShape(50),
            color = Color(0xFFFF8544),
            border = BorderStroke(1.dp, Color(0xFFFFD9B4)),
        ) {
            CheckinRewardText(config, unit, density)
        }
    }
}
