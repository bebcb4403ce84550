/*
 * Holds the transaction screen's state as three read-only flows, the data, a loading flag and an
 * error message, all written only by loadTransactions.
 */
package com.evbetor.ugnix.ui.screens.transaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.TransactionResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The ledger summary behind the transaction screen: the coin earnings and the withdrawals, loaded
 * once when the screen opens. A failed load keeps what was shown and sets a message.
 */
@HiltViewModel
class TransactionViewModel @Inject constructor(
    private val apiService: ApiService,
) : ViewModel() {

    /**
     * Starts from a default TransactionResponse so collectors have a value before any response
     * arrives.
     */
    private val _transactions = MutableStateFlow(TransactionResponse())
    val transactions: StateFlow<TransactionResponse> = _transactions.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    init {
        loadTransactions()
    }

    /**
     * Each call launches a new coroutine; overlapping calls both run and the one that finishes
     * last sets the data.
     */
    fun loadTransactions() {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            try {
                _transactions.value = apiService.getUserTransactions()
            } catch (e: CancellationException) {
                // Rethrown so cancellation of viewModelScope is not reported as a load failure.
                throw e
            } catch (e: Exception) {
                _errorMessage.value = "交易记录加载失败，请稍后重试"
            } finally {
                // Runs on success, failure and cancellation alike, so isLoading never stays true
                // after the coroutine ends.
                _isLoading.value = false
            }
        }
    }
}
