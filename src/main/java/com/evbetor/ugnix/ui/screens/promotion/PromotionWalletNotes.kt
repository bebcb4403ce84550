/*
 * Shows a heading and one of two fixed explanations chosen by the single flag: the mini program
 * text when it is true, and the WeChat wallet and Alipay receipt text otherwise.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.ui.components.TreasureStyle

/** How a promotion withdrawal is paid out; the mini program route has its own line. */
@Composable
internal fun PromotionWalletNotes(miniWithdrawEnabled: Boolean) {
    Column(Modifier.padding(horizontal = 4.dp)) {
        Text("提现说明", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
        // The flag is the only input, so both texts are constants, and wallet figures such as the
        // automatic limit never appear in them.
        Text(
            if (miniWithdrawEnabled) "点击提现将打开微信小程序，在小程序内完成提现。"
            else "自动到账额度内的提现转入已绑定的微信零钱，需在微信中确认收款；超过额度需上传支付宝收款码，人工审核后到账。",
            Modifier.padding(top = 6.dp),
            fontSize = 12.sp,
            lineHeight = 18.sp,
            color = walletMuted,
        )
    }
}
