/*
 * Renders the content of the withdraw action button inside its row: an optional spinner followed
 * by a status text. Both are driven by the two constructor flags, and loading takes priority over
 * the mini-withdraw flag.
 */
package com.evbetor.ugnix.ui.screens.profile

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

internal class WithdrawActionBarLabel(
    private val isLoading: Boolean,
    private val useMiniWithdraw: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The spinner exists only while loading, drawn 18dp square with a 2dp stroke in CoinMuted.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = CoinMuted,
                strokeWidth = 2.dp
            )
            // The 8dp gap is added only together with the spinner, so the idle label has no
            // leading space.
            Spacer(Modifier.width(8.dp))
        }
        Text(
            text = when {
                // Branch order matters: a loading mini-withdraw still shows the processing text,
                // and the default label appears only when neither flag is set.
                isLoading -> "正在处理…"
                useMiniWithdraw -> "前往小程序提现"
                else -> "立即提现"
            },
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
