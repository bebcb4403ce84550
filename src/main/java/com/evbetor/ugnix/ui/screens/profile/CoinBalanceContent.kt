/*
 * Renders the profile's coin balance as a column: a small caption, then a row with the
 * caller-formatted balance and a gold unit label, then a line showing the approximate RMB value or
 * a fallback text when no value is known. The function only lays these pieces out. The balance
 * string and its text size are prepared by the caller.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evbetor.ugnix.ui.components.TreasureStyle

import java.util.Locale

@Composable
private fun CoinBalanceContent(
    rmbValue: Double?,
    formattedBalance: String,
    balanceTextSize: TextUnit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "金币余额",
            color = Color.White.copy(alpha = 0.85f),
            fontSize = 14.sp,
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            // Weight 1f gives the amount all the width left after the unit label is measured, so a
            // long balance can't push the label out of the row.
            ProfileCoinAmount(
                text = formattedBalance,
                textSize = balanceTextSize,
                modifier = Modifier.weight(1f),
            )
            // Start padding separates the unit from the amount, and bottom padding raises it off
            // the bottom-aligned row edge.
            Text(
                text = "金币",
                color = TreasureStyle.gold,
                fontSize = 12.sp,
                modifier = Modifier.padding(start = 5.dp, bottom = 5.dp),
            )
        }
        // A null rmbValue shows the fallback text. Otherwise the value gets comma grouping and two
        // decimals, so 12345.6 becomes ¥12,345.60.
        Text(
            text = rmbValue?.let { "约合 ¥${String.format(Locale.CHINA, "%,.2f", it)}" } ?: "兑换比例待配置",
            color = Color.White.copy(alpha = 0.72f),
            fontSize = 12.sp,
        )
    }
}
