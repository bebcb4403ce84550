/*
 * Renders the wallet action bar's button content as a composable lambda over RowScope. While
 * loading, it shows a small spinner and gap, then a label chosen from the loading flag and the
 * wallet's miniWithdraw setting.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.PromotionWallet

internal class WalletActionBarLabel(
    private val isLoading: Boolean,
    private val wallet: PromotionWallet,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(it: RowScope) {

        // The spinner and the 9 dp spacer are added only while loading, so otherwise the text sits
        // at the start of the row.
        if (isLoading) {
            CircularProgressIndicator(
                Modifier.size(17.dp),
                color = walletMuted,
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(9.dp))
        }
        Text(
            when {
                isLoading -> "正在处理…"
                wallet.miniWithdraw?.enabled == true -> "前往小程序提现"
                else -> "立即提现"
            },
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
