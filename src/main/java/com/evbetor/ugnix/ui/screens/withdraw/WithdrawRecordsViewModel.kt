/*
 * Holds the user's withdraw records as StateFlows and fills them one page of 20 at a time,
 * starting with page 1 when it is created. loadWithdrawRecords either appends the next page or,
 * when refreshing, starts over from page 1, and a running load blocks any new call. confirm runs a
 * single transfer confirmation at a time, shares the error message flow with the loader and then
 * asks for a refresh.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.auth.WechatTransferRepository
import com.evbetor.ugnix.data.auth.wechatErrorMessage
import com.evbetor.ugnix.data.model.WithdrawRecord
import com.evbetor.ugnix.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WithdrawRecordsViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val transfers: WechatTransferRepository,
) : ViewModel() {

    private val _withdrawRecords = MutableStateFlow<List<WithdrawRecord>>(emptyList())
    val withdrawRecords: StateFlow<List<WithdrawRecord>> = _withdrawRecords.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    private val _confirming = MutableStateFlow<String?>(null)
    val confirming: StateFlow<String?> = _confirming.asStateFlow()
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * This is the next page to fetch. It only moves forward after a successful load.
     */
    private val _currentPage = MutableStateFlow(1)
    /**
     * This stays true until a page comes back with fewer than 20 records.
     */
    private val _hasMore = MutableStateFlow(true)
    val hasMore: StateFlow<Boolean> = _hasMore.asStateFlow()

    init {
        loadWithdrawRecords()
    }

    /** 调起微信收款确认，结束后刷新记录。 */
    fun confirm(context: Context, id: String) {
        // A tap while a confirmation is already running is ignored. Only one id is tracked at a
        // time.
        if (_confirming.value != null) return
        _confirming.value = id
        viewModelScope.launch {
            try {
                // The String? returned by the transfer repository becomes the message shown to the
                // user.
                _errorMessage.value = transfers.confirm(context, id)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that clearing the view model stops the coroutine and
                // it does not land in the generic error branch.
                throw e
            } catch (e: Exception) {
                _errorMessage.value = wechatErrorMessage(e)
            } finally {
                _confirming.value = null
                // Runs after success or failure; dropped by the loading guard if a page load is
                // already running. The reload clears the message, so the outcome is put back after.
                val outcome = _errorMessage.value
                loadWithdrawRecords(refresh = true)
                _errorMessage.value = outcome
            }
        }
    }

    fun loadWithdrawRecords(refresh: Boolean = false) {
        // A call made while a load is running is simply dropped. It is not queued.
        if (_isLoading.value) return

        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null

            if (refresh) {
                // A refresh starts over from page 1 and allows paging again.
                _currentPage.value = 1
                _hasMore.value = true
            }

            val result = userRepository.getWithdrawRecords(
                page = _currentPage.value,
                pageSize = 20,
            )

            result.fold(
                onSuccess = { records ->
                    if (refresh) {
                        _withdrawRecords.value = records
                    } else {
                        // Worked case: page 1 returns 20 records and page 2 returns 5. The list
                        // then holds 25 records, hasMore is false and currentPage is 3.
                        _withdrawRecords.value = _withdrawRecords.value + records
                    }
                    _hasMore.value = records.size >= 20
                    _currentPage.value++
                },
                onFailure = { error ->
                    _errorMessage.value = error.message
                },
            )

            // This runs after both success and failure, which opens the guard at the top for the
            // next call.
            _isLoading.value = false
        }
    }

    fun clearError() {
        _errorMessage.value = null
    }
}
