/*
 * Lays out a white rounded card in three rows: the wallet balance with a withdraw button, four
 * stat columns of equal width, and three link buttons of equal width. A null stats shows zeros
 * everywhere, so the card can render before data arrives. Money values go through withdrawalMoney,
 * while invite counts print as plain numbers.
 */
package com.evbetor.ugnix.ui.screens.invite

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
import com.evbetor.ugnix.data.model.InviteStats
import com.evbetor.ugnix.ui.components.withdrawalMoney

/**
 * Income and new invites of today and yesterday and the promotion wallet (amounts in fen), with the
 * ways on to the wallet's withdrawal, my promotion, my income and my level.
 */
@Composable
fun DataStatsCard(
    stats: InviteStats?,
    onWithdraw: () -> Unit,
    onMyPromotion: () -> Unit,
    onMyIncome: () -> Unit,
    onMyLevel: () -> Unit,
) {
    Surface(Modifier.padding(horizontal = 16.dp), shape = RoundedCornerShape(16.dp), color = Color.White) {
        Column(Modifier.fillMaxWidth().padding(vertical = 14.dp)) {
            // The smaller end padding makes up for the TextButton's own inner padding at the row's
            // end.
            Row(Modifier.padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                // Weight 1f lets the balance take the row's free width and pushes the withdraw
                // button to the end.
                Text(
                    "推广钱包 ¥${withdrawalMoney(stats?.walletBalance ?: 0)}",
                    Modifier.weight(1f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF333333),
                )
                // The withdraw button is always enabled, even when stats is null or the balance is
                // zero.
                TextButton(onClick = onWithdraw) { Text("去提现", color = Color(0xFFFF6B35)) }
            }
            Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
                // Label and value pairs let one loop build the four columns. weight(1f) gives each
                // column a quarter of the width, whatever the length of its value.
                listOf(
                    "今日收益" to "¥${withdrawalMoney(stats?.todayIncome ?: 0)}",
                    "昨日收益" to "¥${withdrawalMoney(stats?.yesterdayIncome ?: 0)}",
                    "今日新增" to "${stats?.todayNewInvites ?: 0}",
                    "昨日新增" to "${stats?.yesterdayNewInvites ?: 0}",
                ).forEach { (label, value) ->
                    Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                        // The value sits above its label.
                        Text(value, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color(0xFF333333))
                        Text(label, fontSize = 11.sp, color = Color(0xFF999999))
                    }
                }
            }
            Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
                // Each label is paired with its callback, and none of the buttons is disabled, so
                // the links work even before stats load.
                listOf("我的推广" to onMyPromotion, "我的收益" to onMyIncome, "我的等级" to onMyLevel).forEach { (label, action) ->
                    TextButton(onClick = action, modifier = Modifier.weight(1f)) { Text(label, color = Color(0xFF666666)) }
                }
            }
        }
    }
}
