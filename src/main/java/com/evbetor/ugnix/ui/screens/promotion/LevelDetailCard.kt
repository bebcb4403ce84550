/*
 * Draws one card for a promotion level: the name and a lock badge on a row, then the minimum valid
 * invites and the reward rate, then an optional description. The unlock state decides the card
 * colour and the badge text, and the test tag embeds the level id.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.PromotionLevelConfig
import com.evbetor.ugnix.ui.components.TreasureStyle

/** One level's terms, marked unlocked once the valid invites reach its minimum. */
@Composable
internal fun LevelDetailCard(level: PromotionLevelConfig, validInvites: Int) {
    // Only UNLOCKED counts as unlocked. Any other status returned by getUnlockStatus draws the
    // locked look.
    val unlocked = level.getUnlockStatus(validInvites) == PromotionLevelConfig.UnlockStatus.UNLOCKED
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = if (unlocked) TreasureStyle.Mint else Color.White,
        border = BorderStroke(1.dp, TreasureStyle.border),
        modifier = Modifier.testTag("level-${level.id}"),
    ) {
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            Row {
                // weight(1f) lets the name take the remaining width, so the badge stays at the end
                // of the row.
                Text(level.levelName, Modifier.weight(1f), fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
                Text(if (unlocked) "已解锁" else "未解锁", fontSize = 12.sp, color = if (unlocked) TreasureStyle.green else TreasureStyle.muted)
            }
            // The rate is a fraction turned into a whole percent. For example, rewardRate 0.05
            // gives 5, and 0.125 gives 12.5, which %.0f rounds to 13.
            Text(
                "有效邀请 ${level.minValidInvites} 人 · 返利 ${"%.0f".format(level.rewardRate * 100)}%",
                Modifier.padding(top = 6.dp),
                fontSize = 12.sp,
                color = TreasureStyle.muted,
            )
            // A null, empty or whitespace-only description adds no line.
            level.description?.takeIf { it.isNotBlank() }?.let {
                Text(it, Modifier.padding(top = 4.dp), fontSize = 12.sp, color = TreasureStyle.muted)
            }
        }
    }
}
