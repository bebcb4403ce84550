/*
 * Fills a LazyListScope with the transaction list body, reading the Compose state values each time
 * it is invoked. Items are added in a fixed order: an optional error row, an optional empty row,
 * day-grouped entries, then either the load-more button or the loading row. Tab index 2 takes its
 * entries from the withdrawals state, and every other tab uses visibleRows. Each day adds a header
 * item followed by its entries, with keys built per branch.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.evbetor.ugnix.data.model.UnifiedTransaction
import com.evbetor.ugnix.data.model.WalletWithdrawal

/** Lazy list body: status rows, entries grouped by ledger day, and the paging footer. */
internal class UnifiedTransactionsLazyContent(
    private val hasVisibleRows: Boolean,
    private val visibleRows: List<UnifiedTransaction>,
    private val errorMessage: State<String?>,
    private val viewModel: UnifiedTransactionsViewModel,
    private val selectedTab: MutableIntState,
    private val hasMore: State<Boolean>,
    private val flowFilter: MutableIntState,
    private val withdrawals: State<List<WalletWithdrawal>>,
    private val isLoading: State<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        if (errorMessage.value != null) {
            lazyColumn.item(key = "load-error") { LoadErrorItem(viewModel) }
        }
        // The empty row is added only when no error is shown, so the error row stands alone.
        if (!hasVisibleRows && errorMessage.value == null) {
            lazyColumn.item(key = "empty") {
                EmptyTransactionsItem(
                    selectedTab = selectedTab,
                    hasMore = hasMore,
                    flowFilter = flowFilter,
                )
            }
        }
        if (selectedTab.value == 2) {
            val rows = withdrawals.value
            // groupBy keeps the order in which days and entries first appear, so the list follows
            // the incoming order and is not re-sorted.
            val dayGroups = rows.groupBy {
                ledgerDay(it.createdAt)
            }
            for (day in dayGroups) {
                // LazyColumn needs each key to be unique, so the prefix keeps a day header key
                // apart from the fixed status keys and the entry keys.
                lazyColumn.item(key = "withdraw-${day.key}") {
                    WithdrawGroupItem(day.key, day.value)
                }
                lazyColumn.items(day.value, key = ::withdrawalKey) { item ->
                    WithdrawalItem(item)
                }
            }
        } else {
            val dayGroups = visibleRows.groupBy { ledgerDay(it.createdAt) }
            for (day in dayGroups) {
                lazyColumn.item(key = "wallet-${day.key}") {
                    WalletGroupItem(day.key, day.value)
                }
                lazyColumn.items(day.value, key = ::transactionKey) { item ->
                    TransactionItem(item)
                }
            }
        }
        // The button needs more pages, no running load and no error; while a load runs, the next
        // check adds the loading row instead.
        if (hasMore.value && !isLoading.value && errorMessage.value == null) {
            lazyColumn.item(key = "load-more") {
                TextButton(
                    onClick = viewModel::loadMore,
                    modifier = Modifier.fillMaxWidth(),
                    content = loadMoreLabel@{ Text("加载更多") },
                )
            }
        }
        // With no visible rows, no loading row is added.
        if (isLoading.value && hasVisibleRows) {
            lazyColumn.item(key = "loading", content = loadingContent@{ LoadingRow() })
        }
    }
}
