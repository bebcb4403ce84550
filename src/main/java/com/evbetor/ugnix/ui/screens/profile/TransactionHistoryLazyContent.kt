/*
 * Builds the transaction history list for a LazyColumn. It adds a fixed leading item, then either
 * one empty-state item or one row per filtered transaction, then a fixed trailing item. The tab
 * state is passed to the empty-state content and read again for each row.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.evbetor.ugnix.data.model.Transaction
import com.evbetor.ugnix.data.model.WalletType

private class TransactionHistoryLazyContent(
    private val filteredTransactions: List<Transaction>,
    private val selectedTab: MutableState<Int>
) : Function1<LazyListScope, Unit> {
    override fun invoke(LazyColumn: LazyListScope) {
        LazyColumn.item(content = `ComposableSingletons$TransactionHistoryScreenKt`.`lambda-3`)
        if (filteredTransactions.isEmpty()) {
            // An empty list yields this single item in place of any rows.
            LazyColumn.item(content = TransactionHistoryEmptyStateContent(selectedTab))
        } else {
            LazyColumn.items(filteredTransactions) { transaction ->
                // The selected tab decides which wallet the rows belong to
                val tabIndex = selectedTab.value
                // Mapping: tab 0 gives COIN and tab 1 gives PROMOTION; any other index, such as 2
                // or -1, falls through to WITHDRAW.
                val walletType = if (tabIndex == 0) WalletType.COIN
                else if (tabIndex == 1) WalletType.PROMOTION
                else WalletType.WITHDRAW

                TransactionItem(transaction, walletType)
            }
        }
        // The trailing item is added after either branch, so it appears whether or not there are
        // rows.
        LazyColumn.item(content = `ComposableSingletons$TransactionHistoryScreenKt`.`lambda-4`)
    }
}
