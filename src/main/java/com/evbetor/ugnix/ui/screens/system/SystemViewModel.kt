/*
 * Holds the system configuration, a loading flag and an error message as read-only state flows for
 * the UI. It loads the configuration from the repository once on creation and again on each
 * loadSystemConfig call.
 */
package com.evbetor.ugnix.ui.screens.system

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.model.SystemConfig
import com.evbetor.ugnix.data.repository.SystemRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SystemViewModel @Inject constructor(
    private val systemRepository: SystemRepository
) : ViewModel() {

    private val _systemConfig = MutableStateFlow<SystemConfig?>(null)
    val systemConfig: StateFlow<SystemConfig?> = _systemConfig.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    init {
        loadSystemConfig()
    }

    fun loadSystemConfig() {
        // Calls made while a load is running are ignored. The flag is set here, before the
        // coroutine starts, so a second call right after this one already returns.
        if (_isLoading.value) return

        _isLoading.value = true
        viewModelScope.launch {
            _errorMessage.value = null
            val result = systemRepository.getSystemConfig()
            // On failure the previous config stays as it was, and the message falls back to a
            // fixed text when the error carries none.
            result.onSuccess { config ->
                _systemConfig.value = config
            }.onFailure { error ->
                _errorMessage.value = error.message ?: "加载配置失败"
            }
            _isLoading.value = false
        }
    }
}
