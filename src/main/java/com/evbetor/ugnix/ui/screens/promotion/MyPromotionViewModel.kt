/*
 * Holds the state for the "my promotion" screen: a nullable stats detail, a loading flag and a
 * paged list of invite records. Stats load once at creation and again on each loadStats call. The
 * pager creates a SubordinatesPagingSource per refresh and caches pages in viewModelScope, so
 * re-collecting while the ViewModel lives reuses loaded pages.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.InviteRecord
import com.evbetor.ugnix.data.model.PromotionStatsDetail
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 我的推广页面ViewModel
 * 管理推广统计数据和下级列表状态
 */
@HiltViewModel
class MyPromotionViewModel @Inject constructor(
    private val apiService: ApiService
) : ViewModel() {

    private val _stats = MutableStateFlow<PromotionStatsDetail?>(null)
    val stats: StateFlow<PromotionStatsDetail?> = _stats.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Pages of 20 with no placeholders. The factory must return a new source each time because
     * Paging discards an invalidated source.
     */
    val subordinatesPager: Flow<PagingData<InviteRecord>> = Pager(
        config = PagingConfig(
            pageSize = 20,
            enablePlaceholders = false
        ),
        pagingSourceFactory = { SubordinatesPagingSource(apiService) }
    ).flow.cachedIn(viewModelScope)

    init {
        loadStats()
    }

    /**
     * 加载推广统计数据
     */
    fun loadStats() {
        // A failure only prints the trace and keeps the previous stats. The finally block clears
        // the flag on success, failure or cancellation.
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val detail = apiService.getPromotionStatsDetail()
                _stats.value = detail
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                _isLoading.value = false
            }
        }
    }
}
