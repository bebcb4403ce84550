/*
 * Lays out the withdraw options as tiles in rows of three. Each tile is highlighted by comparing
 * its amount with selectedAmount and reports its option through AmountOptionClick to onSelect. The
 * selection itself is held by the caller. A short last row is padded with spacers so its tiles
 * keep the same width as those in full rows.
 */
package com.evbetor.ugnix.ui.screens.profile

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.WithdrawOption
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.ui.components.withdrawalMoney

/**
 * The amounts the server offers, three to a row, each with the coins it costs. The chosen one
 * (by amount in fen) is drawn in gold.
 */
@Composable
internal fun WithdrawAmountSelector(
    options: List<WithdrawOption>,
    selectedAmount: Int,
    onSelect: (Int) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("提现金额", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
        // Five options give one row of 3 and one row of 2; an empty list gives no rows, only the
        // title.
        options.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Selection is by amount, so two options with the same amount are both
                // highlighted, and a selectedAmount that matches no option leaves every tile
                // plain.
                row.forEach { option ->
                    val selected = option.amount == selectedAmount
                    // The border turns green and the fill gold together for the chosen tile; the
                    // test tag carries the amount, for example withdraw-amount-1000.
                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        color = if (selected) TreasureStyle.gold else Color.White,
                        border = BorderStroke(1.dp, if (selected) TreasureStyle.green else TreasureStyle.border),
                        modifier = Modifier.weight(1f).clickable(onClick = AmountOptionClick(onSelect, option))
                            .testTag("withdraw-amount-${option.amount}"),
                    ) {
                        Column(Modifier.fillMaxWidth().padding(vertical = 12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            // A blank server label falls back to the amount formatted by
                            // withdrawalMoney with the yuan suffix.
                            Text(option.label.ifBlank { "${withdrawalMoney(option.amount)}元" }, fontWeight = FontWeight.Bold, color = TreasureStyle.ink)
                            // A missing coin cost is shown as 0 coins.
                            Text("${option.requiredCoins ?: 0}金币", fontSize = 11.sp, color = TreasureStyle.muted, textAlign = TextAlign.Center)
                        }
                    }
                }
                // For a last row of 2, this adds 3 - 2 = 1 weighted spacer; full rows add none.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
