/*
 * Backs the withdraw screen: on creation it loads the user profile, withdraw config and withdraw
 * stats from two repositories and exposes each, plus loading, submitting and message state, as
 * read-only StateFlows. applyWithdraw sends a request, publishes the response message, then reruns
 * the load so the shown figures refresh. resetMessages clears both messages once the UI has shown
 * them.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.model.UserProfile
import com.evbetor.ugnix.data.model.WithdrawConfig
import com.evbetor.ugnix.data.model.WithdrawResponse
import com.evbetor.ugnix.data.model.WithdrawStats
import com.evbetor.ugnix.data.repository.UserRepository
import com.evbetor.ugnix.data.repository.WithdrawRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 提现页面的ViewModel
 */
@HiltViewModel
class WithdrawViewModel @Inject constructor(
    private val withdrawRepository: WithdrawRepository,
    private val userRepository: UserRepository
) : ViewModel() {
    
    // 用户资料
    private val _userProfile = MutableStateFlow<UserProfile?>(null)
    /**
     * Stays null until a load succeeds; only success writes it, so a failed reload keeps the
     * previous profile.
     */
    val userProfile: StateFlow<UserProfile?> = _userProfile.asStateFlow()
    
    // 提现配置
    private val _withdrawConfig = MutableStateFlow<WithdrawConfig?>(null)
    val withdrawConfig: StateFlow<WithdrawConfig?> = _withdrawConfig.asStateFlow()
    
    // 提现统计
    private val _withdrawStats = MutableStateFlow<WithdrawStats?>(null)
    val withdrawStats: StateFlow<WithdrawStats?> = _withdrawStats.asStateFlow()
    
    // 加载状态
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    // 提现申请中状态
    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()
    
    // 提现成功消息
    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()
    
    // 错误消息
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()
    
    /**
     * Loading starts as soon as the ViewModel is constructed, before any UI call.
     */
    init {
        loadData()
    }
    
    /**
     * 加载页面数据
     */
    private fun loadData() {
        // The three requests run one after another in this single coroutine; a failed one is
        // recorded and the next still runs.
        viewModelScope.launch {
            try {
                _isLoading.value = true
                // Cleared first so an error from an earlier load does not outlive a successful
                // reload.
                _errorMessage.value = null
                
                // 1. 加载用户资料
                val profileResult = userRepository.getUserProfile()
                if (profileResult.isSuccess) {
                    _userProfile.value = profileResult.getOrThrow()
                    println("[WithdrawViewModel] 用户资料加载成功：${profileResult.getOrThrow().nickname}")
                }
                profileResult.onFailure { error ->
                    println("[WithdrawViewModel] 用户资料加载失败：${error.message}")
                    _errorMessage.value = "获取用户资料失败"
                }
                
                // 2. 加载提现配置
                val configResult = withdrawRepository.getWithdrawConfig()
                if (configResult.isSuccess) {
                    _withdrawConfig.value = configResult.getOrThrow()
                    println("[WithdrawViewModel] 提现配置加载成功：")
                    println("  - coinRate: ${configResult.getOrThrow().coinRate}")
                    println("  - withdrawOptions 数量：${configResult.getOrThrow().withdrawOptions.size}")
                    configResult.getOrThrow().withdrawOptions.forEachIndexed { index, option ->
                        println("    [$index] ¥${option.amount/100}元，需要${option.requiredCoins ?: 0}金币")
                    }
                }
                configResult.onFailure { error ->
                    println("[WithdrawViewModel] 提现配置加载失败：${error.message}")
                    // If both the profile and the config fail, this overwrites the profile
                    // message, so errorMessage holds only the last failure.
                    _errorMessage.value = "获取提现配置失败"
                }
                
                // 3. 加载提现统计
                val statsResult = withdrawRepository.getWithdrawStats()
                if (statsResult.isSuccess) {
                    _withdrawStats.value = statsResult.getOrThrow()
                    println("[WithdrawViewModel] 提现统计加载成功：canWithdraw=${statsResult.getOrThrow().canWithdraw}")
                }
                // A stats failure is only logged; errorMessage is untouched and any earlier stats
                // remain.
                statsResult.onFailure { error ->
                    println("[WithdrawViewModel] 提现统计加载失败：${error.message}")
                }
                
                _isLoading.value = false
                
            } catch (e: Exception) {
                println("[WithdrawViewModel] 数据加载异常：${e.message}")
                _isLoading.value = false
                _errorMessage.value = e.message ?: "未知错误"
            }
        }
    }
    
    /**
     * 申请提现
     */
    fun applyWithdraw(amount: Int, wechatAccount: String) {
        viewModelScope.launch {
            _isSubmitting.value = true
            _errorMessage.value = null
            // Both messages are cleared so that only the outcome of this submission is shown.
            _successMessage.value = null
            
            val result = withdrawRepository.applyWithdraw(amount, wechatAccount)
            
            if (result.isSuccess) {
                val response = result.getOrThrow()
                // loadData launches its own coroutine, so isSubmitting turns false without waiting
                // for the refresh. The reload clears errorMessage but leaves this success message
                // in place.
                _successMessage.value = response.message
                
                // 重新加载数据
                loadData()
            }
            
            result.onFailure { error ->
                _errorMessage.value = error.message ?: "提现申请失败"
            }
            
            _isSubmitting.value = false
        }
    }
    
    /**
     * 清除错误和成功消息
     */
    fun resetMessages() {
        // A StateFlow drops a value equal to its current one, so resetting to null lets the same
        // text be emitted again later.
        _successMessage.value = null
        _errorMessage.value = null
    }
}
