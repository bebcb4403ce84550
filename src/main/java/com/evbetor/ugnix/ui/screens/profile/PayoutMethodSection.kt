/*
 * Draws the payout-method card from its parameters alone; its only action is the onAuthorizeWechat
 * callback. One priority decides the icon, title and subtitle: mini program first, then an Alipay
 * QR, then the WeChat wallet. The bind button shows only on the WeChat wallet path while unbound.
 * When an option is selected, an estimated payout line is added, taken from the option's actual
 * amount if it has one.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import com.evbetor.ugnix.data.model.WithdrawOption
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.ui.components.withdrawalMoney

/**
 * Where the money goes: the WeChat mini program, an Alipay receipt QR (above the automatic
 * transfer limit, reviewed by hand) or the bound WeChat wallet, which can be bound from here.
 */
@Composable
internal fun PayoutMethodSection(
    selectedOption: WithdrawOption?,
    hasAlipayQr: Boolean,
    wechatName: String?,
    isWechatBound: Boolean,
    isLoading: Boolean,
    isMiniApp: Boolean,
    onAuthorizeWechat: () -> Unit,
) {
    Surface(shape = RoundedCornerShape(16.dp), color = Color.White, border = BorderStroke(1.dp, TreasureStyle.border)) {
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            Text("到账方式", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
            Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                // The flag hasAlipayQr && !isMiniApp follows the same priority as the texts, so
                // with the mini program on, the QR icon is not used even when a QR is required.
                Surface(shape = CircleShape, color = TreasureStyle.Mint) { PayoutMethodIcon(hasAlipayQr && !isMiniApp)() }
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        when {
                            // Branch order matters: when isMiniApp and hasAlipayQr are both true,
                            // the mini program title wins.
                            isMiniApp -> "微信小程序提现"
                            hasAlipayQr -> "支付宝收款码"
                            else -> "微信零钱"
                        },
                        fontWeight = FontWeight.SemiBold,
                        color = TreasureStyle.ink,
                    )
                    Text(
                        when {
                            isMiniApp -> "前往小程序完成提现"
                            hasAlipayQr -> "超过自动到账额度，需上传收款码人工审核"
                            // A null name becomes empty via orEmpty and then falls back, as does a
                            // blank one such as "  "; both show the generic WeChat user name.
                            isWechatBound -> "已绑定：${wechatName.orEmpty().ifBlank { "微信用户" }}"
                            else -> "未绑定微信"
                        },
                        fontSize = 12.sp,
                        color = TreasureStyle.muted,
                    )
                }
                // Shown only when the money would go to the WeChat wallet and no WeChat is bound;
                // it is disabled while loading, so repeated taps are not sent during a bind.
                if (!isWechatBound && !hasAlipayQr && !isMiniApp) {
                    TextButton(onClick = onAuthorizeWechat, enabled = !isLoading) {
                        with(PayoutBindingLabel(isLoading)) { Content() }
                    }
                }
            }
            // With no selected option, the estimate line is left out. actualAmount takes
            // precedence: an option with amount 1000 and actualAmount 950 passes 950 to
            // withdrawalMoney.
            selectedOption?.let {
                Text(
                    "预计到账 ¥${withdrawalMoney(it.actualAmount ?: it.amount)}",
                    Modifier.padding(top = 8.dp),
                    fontSize = 12.sp,
                    color = CoinGreen,
                )
            }
        }
    }
}
