/*
 * Draws the leading icon for a payout method as a no-argument composable object, taking both its
 * image and its tint from one flag fixed at construction.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.QrCode
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class PayoutMethodIcon(
    private val manual: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // When manual is true, the QR-code icon gets a fixed ARGB colour; otherwise the wallet
        // icon uses CoinGreen. Padding comes before size, so 10dp on each side of a 22dp icon
        // takes up 42dp.
        Icon(
            imageVector = if (manual) Icons.Outlined.QrCode else Icons.Outlined.AccountBalanceWallet,
            contentDescription = null,
            tint = if (manual) Color(0xFF3576AD) else CoinGreen,
            modifier = Modifier.padding(10.dp).size(22.dp)
        )
    }
}
