/*
 * Holds the promotion wallet's screen scaffold and two colours shared with the other wallet
 * pieces. The caller supplies the wallet, the loading flag, the error text and the selected
 * amount, and receives every user action as a callback, so this function keeps no state of its
 * own. PromotionWalletContentLazyColumn builds the list body, and WalletActionBarLabel builds the
 * button label.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.evbetor.ugnix.data.model.PromotionWallet
import com.evbetor.ugnix.ui.components.TreasureStyle

/** Page colour of the promotion wallet, also given to the status bar while it shows. */
internal val walletBackground = TreasureStyle.background

/** Muted ink of the wallet's secondary texts and busy spinner. */
internal val walletMuted = TreasureStyle.muted

/**
 * The promotion wallet page: balance, the amounts on offer, where the money goes and the notes,
 * with the withdraw button below once the wallet has loaded. The link at the top opens the wallet's
 * transaction history.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PromotionWalletContent(
    walletInfo: PromotionWallet?,
    isLoading: Boolean,
    loadError: String?,
    selectedAmount: Int,
    onAmountSelect: (Int) -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToTransactions: () -> Unit,
    onReload: () -> Unit,
    onWithdraw: () -> Unit,
) {
    // A wallet that has not loaded yields an empty option list, so the list content and the
    // selection lookup need no null handling.
    val options = walletInfo?.withdrawOptions.orEmpty()
    // This uses the same rule as the amount tiles: the option must be enabled and its
    // displayAmount must equal selectedAmount. If selectedAmount matches nothing, or matches only
    // a disabled option, selected stays null and the withdraw button stays disabled.
    val selected = options.firstOrNull { it.enabled && it.displayAmount == selectedAmount }
    // The bottom bar exists only once walletInfo is non-null. Its button is enabled only when
    // nothing is loading, an option is selected and the wallet reports canWithdraw.
    // WalletActionBarLabel returns a content lambda that is invoked with the button's RowScope.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("推广钱包") },
                navigationIcon = { BackNavigationIcon(onNavigateBack) },
                actions = { TextButton(onClick = onNavigateToTransactions) { Text("收支明细", color = TreasureStyle.green) } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = walletBackground),
            )
        },
        bottomBar = {
            walletInfo?.let { wallet ->
                Button(
                    onClick = onWithdraw,
                    enabled = !isLoading && selected != null && wallet.canWithdraw,
                    modifier = Modifier.fillMaxWidth().padding(16.dp).height(50.dp).testTag("promotion-withdraw"),
                    shape = RoundedCornerShape(25.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = TreasureStyle.green, contentColor = Color.White),
                    content = { WalletActionBarLabel(isLoading, wallet)(this) },
                )
            }
        },
        containerColor = walletBackground,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = PromotionWalletContentLazyColumn(loadError, walletInfo, onReload, options, selectedAmount, onAmountSelect, selected),
        )
    }
}
