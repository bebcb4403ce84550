/*
 * Holds the invite screen's state as read-only StateFlows and fills them from ApiService and
 * UserRepository in coroutines on viewModelScope. Construction starts three separate loads: the
 * stats with the current tab's records, the promotion benefits, and the system config. Changing
 * tab triggers the matching record load, and a successful superior bind runs the stats load again.
 * Failed loads are printed and leave earlier values in place, while bindSuperior and
 * refreshShareStats return their outcome to the suspending caller.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.BindSuperiorRequest
import com.evbetor.ugnix.data.model.BindSuperiorResponse
import com.evbetor.ugnix.data.model.IncomeRecord
import com.evbetor.ugnix.data.model.InviteRecord
import com.evbetor.ugnix.data.model.InviteStats
import com.evbetor.ugnix.data.model.SystemConfig
import com.evbetor.ugnix.data.model.UserPromotionBenefits
import com.evbetor.ugnix.data.repository.UserRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.json.JSONObject

import retrofit2.HttpException

@HiltViewModel
class InviteViewModel @Inject constructor(
    private val apiService: ApiService,
    private val userRepository: UserRepository
) : ViewModel() {

    private val _stats = MutableStateFlow<InviteStats?>(null)
    val stats: StateFlow<InviteStats?> = _stats.asStateFlow()

    private val _selectedTab = MutableStateFlow(InviteTab.RECORDS)
    val selectedTab: StateFlow<InviteTab> = _selectedTab.asStateFlow()

    private val _inviteRecords = MutableStateFlow<List<InviteRecord>>(emptyList())
    val inviteRecords: StateFlow<List<InviteRecord>> = _inviteRecords.asStateFlow()

    private val _incomeRecords = MutableStateFlow<List<IncomeRecord>>(emptyList())
    val incomeRecords: StateFlow<List<IncomeRecord>> = _incomeRecords.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // 用于显示绑定提交结果的反馈（true=成功, false=失败+消息）
    private val _bindResult = MutableStateFlow<BindSuperiorResponse?>(null)
    val bindResult: StateFlow<BindSuperiorResponse?> = _bindResult.asStateFlow()

    private val _promotionBenefits = MutableStateFlow<UserPromotionBenefits?>(null)
    val promotionBenefits: StateFlow<UserPromotionBenefits?> = _promotionBenefits.asStateFlow()

    private val _systemConfig = MutableStateFlow<SystemConfig?>(null)
    val systemConfig: StateFlow<SystemConfig?> = _systemConfig.asStateFlow()

    /**
     * Tracks the running benefits fetch so refreshPromotionBenefits can drop calls made while one
     * is still active.
     */
    private var benefitsJob: Job? = null

    /**
     * The three loads are launched without waiting on each other, so their results may arrive in
     * any order.
     */
    init {
        loadData()
        refreshPromotionBenefits()
        loadSystemConfig()
    }

    fun loadData() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val inviteStats = apiService.getInviteStats()
                val profile = userRepository.getUserProfile().getOrNull()
                // The profile's userId wins; if the profile call fails, getOrNull gives null and
                // the id from the stats response is used instead.
                val userId = profile?.userId ?: inviteStats.userId
                _stats.value = inviteStats.copy(userId = userId)
                // Only the selected tab's list is refreshed; the other list keeps whatever it last
                // held.
                when (_selectedTab.value) {
                    InviteTab.RECORDS -> loadInviteRecords()
                    InviteTab.INCOME -> loadIncomeRecords()
                    else -> {}
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // isLoading covers only the stats and profile fetch; the record load started above
                // runs in its own coroutine and may finish after this turns false.
                _isLoading.value = false
            }
        }
    }

    /**
     * Unlike loadData this suspends and lets a failed request throw to the caller; the userId
     * already held in stats is kept over the fetched one, so an id taken from the profile is not
     * replaced.
     */
    suspend fun refreshShareStats(): InviteStats {
        val stats = apiService.getInviteStats()
        val userId = _stats.value?.userId ?: stats.userId
        val merged = stats.copy(userId = userId)
        _stats.value = merged
        return merged
    }

    fun selectTab(tab: InviteTab) {
        // Reselecting the current tab does nothing and triggers no reload, while switching away
        // and back fetches the list again.
        if (_selectedTab.value != tab) {
            _selectedTab.value = tab
            when (tab) {
                InviteTab.RECORDS -> loadInviteRecords()
                InviteTab.INCOME -> loadIncomeRecords()
                else -> {}
            }
        }
    }

    private fun loadInviteRecords() {
        viewModelScope.launch {
            try {
                val response = apiService.getInviteRecords()
                _inviteRecords.value = response.list
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loadIncomeRecords() {
        viewModelScope.launch {
            try {
                val response = apiService.getIncomeRecords()
                _incomeRecords.value = response.list
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun bindSuperior(inviteCode: String): BindSuperiorResponse {
        val result = try {
            // Rejects anything that is not exactly eight ASCII digits before any network call; for
            // example "1234567" (seven characters) and "1234567a" both get the local error.
            if (inviteCode.length != 8 || inviteCode.any { it !in '0'..'9' }) {
                BindSuperiorResponse(success = false, message = "请输入8位纯数字邀请码")
            } else {
                apiService.bindSuperior(BindSuperiorRequest(inviteCode))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val msg = if (e is HttpException) {
                // For an HTTP error the server's JSON "message" field is shown; a missing field or
                // a body that cannot be parsed falls back to the generic retry text.
                try { JSONObject(e.response()?.errorBody()?.string() ?: "").optString("message", "绑定失败，请重试") } catch (e: Throwable) { "绑定失败，请重试" }
            } else "网络异常，请稍后重试"
            BindSuperiorResponse(success = false, message = msg)
        }
        // Local validation failures are published the same way as server results, so the UI sees
        // every outcome.
        _bindResult.value = result
        // A successful bind changes the inviter relation, so the stats and the current tab's
        // records are reloaded.
        if (result.success) loadData()
        return result
    }

    fun refreshPromotionBenefits() {
        if (benefitsJob?.isActive == true) return
        benefitsJob = viewModelScope.launch {
            try {
                val result = userRepository.getPromotionBenefits()
                // A failed Result leaves the previous benefits in place rather than clearing them.
                if (result.isSuccess) {
                    _promotionBenefits.value = result.getOrNull()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called only from init, so the config is fetched once per ViewModel instance.
     */
    private fun loadSystemConfig() {
        viewModelScope.launch {
            try {
                val result = userRepository.getSystemConfig()
                if (result.isSuccess) {
                    _systemConfig.value = result.getOrNull()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
