/*
 * Draws a card with the next level's name, a progress bar and a caption giving the number of valid
 * invites and a percentage. The same progress value feeds both the bar and the percentage. Each
 * one clamps it to 0..1 first, so out-of-range input cannot overfill the bar or show more than
 * 100%.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.ui.components.TreasureStyle

/** How far the valid invites have come towards the next level (progress 0..1 from the server). */
@Composable
internal fun UpgradeProgressCard(validInvites: Int, nextLevelName: String, progress: Float) {
    Surface(shape = RoundedCornerShape(16.dp), color = Color.White, border = BorderStroke(1.dp, TreasureStyle.border)) {
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            Text("升级进度", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
            Text("下一等级：$nextLevelName", Modifier.padding(top = 6.dp), fontSize = 13.sp, color = TreasureStyle.muted)
            // The progress is passed as a lambda, so the bar reads the clamped value when it draws
            // rather than when this card composes.
            LinearProgressIndicator(
                progress = { progress.coerceIn(0f, 1f) },
                modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                color = TreasureStyle.green,
                trackColor = TreasureStyle.Mint,
            )
            // toInt truncates the percentage. For example, 0.456 becomes 45.6 and shows as 45%,
            // 1.3 clamps to 1 and shows 100%, and -0.2 clamps to 0 and shows 0%.
            Text("有效邀请 $validInvites 人 · ${(progress.coerceIn(0f, 1f) * 100).toInt()}%", fontSize = 12.sp, color = TreasureStyle.muted)
        }
    }
}
