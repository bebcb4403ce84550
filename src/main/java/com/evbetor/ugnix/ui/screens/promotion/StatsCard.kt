/*
 * Draws the green invite stats card: an optional thin progress bar on top, then five equally
 * weighted columns, each a count over a label. Loading and data are separate inputs, so the counts
 * stay visible under the bar while a refresh runs.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.PromotionStatsDetail
import com.evbetor.ugnix.ui.components.TreasureStyle

/** The invite counts; a thin bar runs while they load, zeros stand in before the first answer. */
@Composable
internal fun StatsCard(stats: PromotionStatsDetail?, isLoading: Boolean) {
    Surface(shape = RoundedCornerShape(18.dp), color = TreasureStyle.green, contentColor = Color.White) {
        Column(Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
            // No progress value is passed, so the bar runs in its indeterminate mode.
            if (isLoading) LinearProgressIndicator(Modifier.fillMaxWidth().padding(horizontal = 16.dp), color = TreasureStyle.gold)
            Row(Modifier.fillMaxWidth()) {
                // The five columns share the row through weight(1f). The pair order fixes the
                // display order: total, today and yesterday invites, then valid and active users.
                listOf(
                    "累计邀请" to stats?.totalInvites, "今日邀请" to stats?.todayInvites, "昨日邀请" to stats?.yesterdayInvites,
                    "有效用户" to stats?.validUsers, "活跃用户" to stats?.activeUsers,
                ).forEach { (label, value) ->
                    Column(Modifier.weight(1f).padding(top = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        // A null stats object or a null field shows 0, so the zeros shown before
                        // the first answer look the same as real zeros.
                        Text("${value ?: 0}", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        Text(label, fontSize = 11.sp, color = TreasureStyle.gold)
                    }
                }
            }
        }
    }
}
