/*
 * Lays out withdrawal amounts as a grid of equal-width tiles, three per row, each showing the
 * requested amount and, when it differs, the amount received. The caller holds the selection:
 * tapping an enabled tile reports its displayAmount, and a tile looks selected only when it is
 * enabled and matches selectedAmount.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.PromotionWithdrawOption
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.ui.components.withdrawalMoney

/**
 * The amounts on offer, three to a row; a disabled one cannot be chosen. Each shows the amount
 * asked for and, when it differs, what arrives.
 */
@Composable
internal fun PromotionAmountOptions(
    options: List<PromotionWithdrawOption>,
    selectedAmount: Int,
    onAmountSelected: (Int) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("选择提现金额", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
        // chunked(3) splits five options, for example, into rows of three and two. An empty list
        // produces only the heading.
        options.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                row.forEach { option ->
                    val selected = option.enabled && option.displayAmount == selectedAmount
                    // weight(1f) shares the row width among the tiles, and clickable ignores taps
                    // when option.enabled is false. The test tag is built from displayAmount.
                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        color = if (selected) TreasureStyle.gold else Color.White,
                        border = BorderStroke(1.dp, if (selected) TreasureStyle.green else TreasureStyle.border),
                        modifier = Modifier.weight(1f)
                            .clickable(enabled = option.enabled) { onAmountSelected(option.displayAmount) }
                            .testTag("promotion-amount-${option.displayAmount}"),
                    ) {
                        Column(Modifier.fillMaxWidth().padding(vertical = 12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                "¥${withdrawalMoney(option.displayAmount)}",
                                fontWeight = FontWeight.Bold,
                                color = if (option.enabled) TreasureStyle.ink else walletMuted,
                            )
                            // The received line appears only when actualAmount differs from
                            // displayAmount, for example a display of 10000 with an actual of
                            // 9900. Equal amounts show a single line.
                            if (option.actualAmount != option.displayAmount) {
                                Text("到账 ¥${withdrawalMoney(option.actualAmount)}", fontSize = 11.sp, color = walletMuted)
                            }
                        }
                    }
                }
                // Weighted spacers keep the tiles of a short row as wide as those of a full row. A
                // row of two gets one spacer, and a full row gets none.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
