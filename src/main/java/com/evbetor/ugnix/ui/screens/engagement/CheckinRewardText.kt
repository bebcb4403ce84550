/*
 * Shows progress as completed over required videos, for example 2 and 5 give "2/5次", in bold white
 * text sized from unit through density like the row's title.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import com.evbetor.ugnix.data.model.CheckinConfig

@Composable
internal fun CheckinRewardText(
    config: CheckinConfig,
    unit: Float,
    density: Density,
) {
    Text(
        text = "${config.completedVideos}/${config.unlockVideoCount}次",
        color = Color.White,
        fontSize = with(density) { (42f * unit).dp.toSp() },
        fontWeight = FontWeight.Bold,
        lineHeight = with(density) { (52f * unit).dp.toSp() },
        modifier = Modifier.padding(horizontal = (22f * unit).dp, vertical = (10f * unit).dp),
    )
}
