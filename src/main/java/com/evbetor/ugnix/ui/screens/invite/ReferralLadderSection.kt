/*
 * Draws the referral ladder card from UserPromotionBenefits, or emits nothing when referralLadder
 * is null or disabled. Rungs are listed in ascending sort order with amounts to two decimals. One
 * muted line then joins whichever caps are set. The refresh button only calls onRefresh, so new
 * data arrives as a new benefits argument.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.UserPromotionBenefits
import com.evbetor.ugnix.ui.components.TreasureStyle

/**
 * The referral ladder: the reward a subordinate's withdrawal brings once it reaches each threshold,
 * with the daily and per-withdrawal caps. Nothing shows while the server has it off.
 */
@Composable
fun ReferralLadderSection(benefits: UserPromotionBenefits, onRefresh: () -> Unit) {
    // Returning early from a composable emits no UI; the caller's 16dp spacer in the same item
    // still shows above the empty slot.
    val ladder = benefits.referralLadder?.takeIf { it.enabled } ?: return
    Surface(shape = RoundedCornerShape(16.dp), color = Color.White, border = BorderStroke(1.dp, TreasureStyle.border)) {
        Column(Modifier.fillMaxWidth().padding(start = 14.dp, end = 6.dp, bottom = 14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("阶梯返利", Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
                TextButton(onClick = onRefresh) { Text("刷新", color = TreasureStyle.green) }
            }
            // sortedBy orders the rungs by sort instead of relying on list order, and it is
            // stable, so rungs with equal sort values keep their incoming order.
            ladder.ladders.sortedBy { it.sort }.forEach {
                Text(
                    "下级提现满 ${"%.2f".format(it.thresholdYuan)} 元，奖励 ${"%.2f".format(it.rewardYuan)} 元",
                    Modifier.padding(top = 4.dp),
                    fontSize = 13.sp,
                    color = TreasureStyle.ink,
                )
            }
            // listOfNotNull drops caps that are absent: with only a daily cap of 5.0 the line
            // reads just 每日最多 5.00 元, and with neither cap the text below is skipped.
            val caps = listOfNotNull(
                ladder.dailyCapYuan?.let { "每日最多 ${"%.2f".format(it)} 元" },
                ladder.perWithdrawCapYuan?.let { "单笔最多 ${"%.2f".format(it)} 元" },
            )
            if (caps.isNotEmpty()) Text(caps.joinToString("，"), Modifier.padding(top = 6.dp), fontSize = 12.sp, color = TreasureStyle.muted)
        }
    }
}
