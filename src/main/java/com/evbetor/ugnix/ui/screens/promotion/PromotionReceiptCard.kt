/*
 * Picks one line of text describing the payout route from the wallet and the selected option, and
 * shows it in a white bordered card. Nothing in the card is clickable.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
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
import com.evbetor.ugnix.data.model.PromotionWithdrawOption
import com.evbetor.ugnix.ui.components.TreasureStyle

/**
 * Where the chosen amount goes: the mini program when it is on, an Alipay receipt QR above the
 * automatic transfer limit, otherwise the bound WeChat wallet.
 */
@Composable
internal fun PromotionReceiptCard(wallet: PromotionWallet?, selected: PromotionWithdrawOption?) {
    // Manual review applies only when an option is selected, the wallet has loaded, and the actual
    // amount (not the displayed one) is strictly above autoWithdrawLimit. With a limit of 5000, an
    // amount of 5000 stays automatic and 5001 goes to manual review.
    val manual = selected != null && wallet != null && selected.actualAmount > wallet.autoWithdrawLimit
    Surface(shape = RoundedCornerShape(16.dp), color = Color.White, border = BorderStroke(1.dp, TreasureStyle.border)) {
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            Text("到账方式", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
            Text(
                when {
                    // Branch order matters: an enabled mini program wins over the manual case, and
                    // the manual case wins over the WeChat binding. A null wallet falls through to
                    // the unbound line, and a null or blank nickname falls back to a fixed name.
                    wallet?.miniWithdraw?.enabled == true -> "微信小程序提现"
                    manual -> "支付宝收款码（人工审核）"
                    wallet?.wechatBound == true -> "微信零钱：${wallet.wechatNickname.orEmpty().ifBlank { "微信用户" }}"
                    else -> "微信零钱（未绑定微信）"
                },
                Modifier.padding(top = 8.dp),
                fontSize = 13.sp,
                color = walletMuted,
            )
        }
    }
}
