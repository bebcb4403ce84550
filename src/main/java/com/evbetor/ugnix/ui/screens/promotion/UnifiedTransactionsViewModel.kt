/*
 * Exposes wallet transactions and withdrawals to the UI as read-only StateFlows backed by private
 * mutable flows, loaded page by page from apiService. loadTransactions fetches one page and either
 * replaces or merges both lists. loadMore and refresh both go through it, so its isLoading guard
 * lets only one fetch run at a time. confirmReceipt asks the transfer repository to confirm a
 * pending withdrawal, posts the result text, then reloads page one. The screen clears errorMessage
 * and receiptMessage after showing them.
 */
package com.evbetor.ugnix.ui.screens.promotion

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.WechatTransferRepository
import com.evbetor.ugnix.data.auth.wechatErrorMessage
import com.evbetor.ugnix.data.model.UnifiedTransaction
import com.evbetor.ugnix.data.model.WalletWithdrawal
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class UnifiedTransactionsViewModel @Inject constructor(
    private val apiService: ApiService,
    private val transfers: WechatTransferRepository,
) : ViewModel() {

    private val _transactions = MutableStateFlow<List<UnifiedTransaction>>(emptyList())
    val transactions: StateFlow<List<UnifiedTransaction>> = _transactions
    private val _withdrawals = MutableStateFlow<List<WalletWithdrawal>>(emptyList())
    val withdrawals: StateFlow<List<WalletWithdrawal>> = _withdrawals
    private val _total = MutableStateFlow(0)
    val total: StateFlow<Int> = _total

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage

    private val _confirming = MutableStateFlow<String?>(null) // 正在确认收款的提现 id
    val confirming: StateFlow<String?> = _confirming
    private val _receiptMessage = MutableStateFlow<String?>(null)
    val receiptMessage: StateFlow<String?> = _receiptMessage
    fun clearReceiptMessage() { _receiptMessage.value = null }

    /** 微信转账待收款：用户确认"领取到零钱"。结果文案回灌给 UI，随即刷新列表。 */
    fun confirmReceipt(context: Context, id: String) {
        // Only one confirmation runs at a time, so a second tap while confirming holds an id is
        // ignored.
        if (_confirming.value != null) return
        _confirming.value = id
        viewModelScope.launch {
            try {
                _receiptMessage.value = transfers.confirm(context, id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _receiptMessage.value = wechatErrorMessage(e)
            } finally {
                _confirming.value = null
                // refresh goes through loadTransactions, so if a page load is already running,
                // this reload is skipped by its isLoading guard.
                refresh()   // 无论成败都解除确认锁并刷新列表。
            }
        }
    }

    /**
     * Last page that loaded successfully. It stays unchanged on failure, so loadMore retries the
     * same next page.
     */
    private var currentPage = 0
    private val _hasMore = MutableStateFlow(false)
    val hasMore: StateFlow<Boolean> = _hasMore

    /** 按页拉取流水：第一页整体替换，后续页按 id 去重追加。 */
    fun loadTransactions(page: Int = 1, pageSize: Int = 20) {
        // Set synchronously before launch so that two calls in the same frame cannot both start a
        // request.
        if (_isLoading.value) return
        _isLoading.value = true
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            try {
                val response = apiService.getWalletTransactions(page, pageSize)
                if (response.code == 0 && response.data != null) {
                    if (page == 1) {
                        _transactions.value = response.data.list
                    } else {
                        // Example: holding ids 1 to 20, a page returning ids 20 to 39 adds 19
                        // items. distinctBy keeps the first occurrence, so the existing entry wins
                        // over the new copy.
                        _transactions.value =
                            (_transactions.value + response.data.list).distinctBy { it.id }
                    }
                    _total.value = response.data.total
                    // 提现记录同样：第一页整体替换，后续页按 id 去重追加。
                    if (page == 1) {
                        _withdrawals.value = response.data.withdrawals
                    } else {
                        _withdrawals.value =
                            (_withdrawals.value + response.data.withdrawals).distinctBy { it.id }
                    }
                    currentPage = page
                    // 任一分支还有后续即视为 hasMore。
                    _hasMore.value = response.data.hasMore || response.data.withdrawalHasMore
                } else {
                    _errorMessage.value = response.message ?: "加载失败"
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // An exception without a message falls back to the generic network text.
                _errorMessage.value = e.message ?: "网络错误"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /** 加载更多：拉下一页追加。 */
    fun loadMore() {
        // Requests the page after currentPage: after page 2 has loaded, this asks for page 3.
        if (_hasMore.value && !_isLoading.value) {
            loadTransactions(page = currentPage + 1)
        }
    }

    fun refresh() {
        loadTransactions()
    }

    fun clearError() {
        _errorMessage.value = null
    }
}
