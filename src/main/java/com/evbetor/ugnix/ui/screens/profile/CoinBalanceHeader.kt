/*
 * Wraps the coin balance card as lazy-list item content, so an instance can be passed wherever a
 * @Composable (LazyItemScope) -> Unit is expected.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class CoinBalanceHeader(
    private val coinBalance: Int,
    private val exchangeRate: Int,
    private val rmbBalance: Double?
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // A 1dp spacer sits above the card, and the item scope argument is never used.
        Spacer(Modifier.height(1.dp))
        CoinBalanceCard(coinBalance, exchangeRate, rmbBalance)
    }
}
