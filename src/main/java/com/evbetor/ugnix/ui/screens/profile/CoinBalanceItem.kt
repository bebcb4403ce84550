/*
 * Turns a UserProfile into a lazy-list row, passing only its coin wallet with the exchange rate
 * and withdraw options to CoinBalanceCard.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evbetor.ugnix.data.model.UserProfile

@Composable
fun LazyItemScope.CoinBalanceItem(
    user: UserProfile,
    exchangeRate: Int,
    onWithdraw: () -> Unit,
    showWithdraw: Boolean,
) {
    CoinBalanceCard(user.coinWallet, exchangeRate, onWithdraw, showWithdraw)
}
