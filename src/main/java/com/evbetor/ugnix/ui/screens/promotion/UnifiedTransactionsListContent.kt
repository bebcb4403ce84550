/*
 * Builds the rows of a lazy transaction list in a fixed order: an optional error row, an optional
 * empty-state row, day-grouped entries, then paging footer rows. Tab 2 groups withdrawals by
 * ledger day and gives each one a confirm-receipt callback. Every other tab groups the visible
 * unified transactions the same way. Which footer rows appear depends on hasMore, isLoading and
 * errorMessage together.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.evbetor.ugnix.data.model.UnifiedTransaction
import com.evbetor.ugnix.data.model.WalletWithdrawal

private class UnifiedTransactionsListContent(
    private val errorMessage: String?,
    private val hasVisibleRows: Boolean,
    private val selectedTab: Int,
    private val withdrawals: List<WalletWithdrawal>,
    private val visibleRows: List<UnifiedTransaction>,
    private val hasMore: Boolean,
    private val isLoading: Boolean,
    private val onRefresh: () -> Unit,
    private val flowFilter: Int,
    private val confirming: Boolean,
    private val onConfirmReceipt: (String) -> Unit,
    private val onLoadMore: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        if (errorMessage != null) {
            lazyListScope.item("load-error") {
                LoadErrorContent(onRefresh)
            }
        }
        // The empty row is shown only when there is no error, so the error row and the empty row
        // never appear together.
        if (!hasVisibleRows && errorMessage == null) {
            lazyListScope.item("empty") {
                EmptyStateContent(selectedTab, hasMore, flowFilter)
            }
        }
        if (selectedTab == 2) {
            // groupBy keeps days in first-seen order and rows in input order, and each day gets
            // one header keyed by that day.
            val withdrawalGroups = withdrawals.groupBy { ledgerDay(it.createdAt) }
            withdrawalGroups.forEach { (day, rows) ->
                lazyListScope.item("withdraw-$day") {
                    WithdrawalDayHeader(day, rows)
                }
                lazyListScope.items(rows.size, key = { index ->
                    withdrawalKey(rows[index])
                }) { index ->
                    val withdrawal = rows[index]
                    WithdrawalItem(
                        withdrawal,
                        confirming,
                        remember(onConfirmReceipt, withdrawal) { { onConfirmReceipt(withdrawal.id) } }
                    )
                }
            }
        } else {
            val dayGroups = visibleRows.groupBy { ledgerDay(it.createdAt) }
            dayGroups.forEach { (day, rows) ->
                lazyListScope.item("wallet-$day") {
                    WalletDayHeader(day, rows)
                }
                lazyListScope.items(rows.size, key = { index ->
                    transactionKey(rows[index])
                }) { index ->
                    TransactionItem(rows[index])
                }
            }
        }
        // Load-more is offered only when more pages exist, nothing is loading and no error is
        // shown.
        if (hasMore && !isLoading && errorMessage == null) {
            lazyListScope.item("load-more") {
                TextButton(onClick = onLoadMore, modifier = Modifier.fillMaxWidth()) {
                    LoadMoreLabel()
                }
            }
        }
        // This row appears only when rows already exist. A load with no rows and no error shows
        // only the empty row.
        if (isLoading && hasVisibleRows) {
            lazyListScope.item("loading") {
                LoadingItem()
            }
        }
    }
}
