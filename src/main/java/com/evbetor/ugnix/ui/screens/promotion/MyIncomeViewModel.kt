/*
 * Holds the income screen's state: a stats snapshot fetched once on creation, and again whenever
 * loadIncomeStats is called, plus a paged stream of income records. Both use the same injected
 * ApiService. isLoading follows only the stats request, not the paging loads.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.IncomeRecord
import com.evbetor.ugnix.data.model.IncomeStats
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MyIncomeViewModel @Inject constructor(
    private val apiService: ApiService
) : ViewModel() {

    /**
     * Stays null until a stats request succeeds, and keeps its last value when a later request
     * fails.
     */
    private val _incomeStats = MutableStateFlow<IncomeStats?>(null)
    val incomeStats: StateFlow<IncomeStats?> = _incomeStats.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Must stay below the two state flows, because init blocks run in declaration order and
     * loadIncomeStats writes to both.
     */
    init {
        loadIncomeStats()
    }

    /**
     * pageSize 20 reaches the paging source as params.loadSize. cachedIn keeps loaded pages for
     * the ViewModel's lifetime, so new collectors don't refetch, and the factory builds a fresh
     * source after each invalidation.
     */
    val incomeRecordsPager: Flow<PagingData<IncomeRecord>> = Pager(
        config = PagingConfig(
            pageSize = 20,
            enablePlaceholders = false
        ),
        pagingSourceFactory = { IncomeRecordsPagingSource(apiService) }
    ).flow.cachedIn(viewModelScope)

    fun loadIncomeStats() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val stats = apiService.getIncomeStats(page = 1, limit = 20)
                _incomeStats.value = stats
            } catch (e: Exception) {
                // Failures are only logged, and no error state reaches the UI.
                e.printStackTrace()
            } finally {
                // Runs on success, failure or cancellation, so the flag is always cleared.
                _isLoading.value = false
            }
        }
    }
}
