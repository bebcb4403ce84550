/*
 * Draws the green balance card from a nullable wallet: the main balance, an optional pending line,
 * the income totals in two columns and an optional reason line. Each figure passes through
 * withdrawalMoney. A missing wallet turns the three figures into dashes and hides both optional
 * lines.
 */
package com.evbetor.ugnix.ui.screens.promotion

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.PromotionWallet
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.ui.components.withdrawalMoney

/**
 * The commission that can be withdrawn now, what is still pending, and the income totals; the
 * server's reason shows while withdrawal is closed. Dashes stand in until the wallet has loaded.
 */
@Composable
internal fun PromotionWalletHeader(wallet: PromotionWallet?) {
    Surface(shape = RoundedCornerShape(18.dp), color = TreasureStyle.green, contentColor = Color.White) {
        Column(Modifier.fillMaxWidth().padding(18.dp)) {
            Text("可提现佣金（元）", fontSize = 13.sp, color = TreasureStyle.gold)
            Text(wallet?.let { withdrawalMoney(it.balance) } ?: "--", fontSize = 30.sp, fontWeight = FontWeight.Bold)
            // A null wallet counts as zero pending, so this line shows only for a loaded wallet
            // with a positive pendingBalance. That is why the non-null assertion below holds.
            if ((wallet?.pendingBalance ?: 0) > 0) {
                Text("待到账 ¥${withdrawalMoney(wallet!!.pendingBalance)}", fontSize = 12.sp, color = Color(0xFFD9E8DF))
            }
            Row(Modifier.padding(top = 12.dp)) {
                Text("累计收益 ¥${wallet?.let { withdrawalMoney(it.totalIncome) } ?: "--"}", Modifier.weight(1f), fontSize = 12.sp)
                Text("昨日收益 ¥${wallet?.let { withdrawalMoney(it.yesterdayIncome) } ?: "--"}", Modifier.weight(1f), fontSize = 12.sp)
            }
            // The reason shows only while canWithdraw is false and the text is not blank. A reason
            // sent while withdrawal is open stays hidden.
            wallet?.reason?.takeIf { !wallet.canWithdraw && it.isNotBlank() }?.let {
                Text(it, Modifier.padding(top = 8.dp), fontSize = 12.sp, color = TreasureStyle.gold)
            }
        }
    }
}
