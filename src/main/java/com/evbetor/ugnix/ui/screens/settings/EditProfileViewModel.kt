/*
 * Holds the edit-profile screen's state as read-only StateFlows. It loads the profile once on
 * creation and saves nickname and contact changes through UserRepository. Each operation runs in
 * viewModelScope, raising its own busy flag around the repository call and storing either the
 * profile or an error message. The UI observes saveSuccess and calls resetState to clear the
 * success and error flags.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.model.UserProfile
import com.evbetor.ugnix.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 编辑资料ViewModel
 */
@HiltViewModel
class EditProfileViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    // 用户资料状态
    private val _userProfile = MutableStateFlow<UserProfile?>(null)
    val userProfile: StateFlow<UserProfile?> = _userProfile.asStateFlow()

    // 加载状态
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // 保存状态
    private val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    // 保存成功
    private val _saveSuccess = MutableStateFlow(false)
    val saveSuccess: StateFlow<Boolean> = _saveSuccess.asStateFlow()

    // 错误信息
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    // 下次可修改时间
    private val _nextAllowedChange = MutableStateFlow<String?>(null)
    val nextAllowedChange: StateFlow<String?> = _nextAllowedChange.asStateFlow()

    /**
     * Runs at construction, so the profile fetch starts as soon as Hilt creates the ViewModel.
     */
    init {
        loadUserProfile()
    }

    private fun loadUserProfile() {
        viewModelScope.launch {
            _isLoading.value = true
            userRepository.getUserProfile()
                .onSuccess { _userProfile.value = it }
                .onFailure { _errorMessage.value = it.message ?: "加载失败" }
            _isLoading.value = false
        }
    }

    fun updateProfile(nickname: String, contact: String?) {
        // Setting the flag before launching rejects a second call made before the first coroutine
        // runs, so repeated taps send only one request.
        if (_isSaving.value) return
        _isSaving.value = true
        viewModelScope.launch {
            _isSaving.value = true
            // Clearing earlier results first means the UI does not see a leftover success or error
            // from a previous save while this one runs.
            _errorMessage.value = null
            _saveSuccess.value = false

            userRepository.updateUserProfile(nickname, contact)
                .onSuccess { result ->
                    _userProfile.value = result.user
                    // Only written after a successful save, so it stays null until then.
                    _nextAllowedChange.value = result.nextAllowedChange
                    _saveSuccess.value = true
                }
                .onFailure { _errorMessage.value = it.message }
            _isSaving.value = false
        }
    }

    fun resetState() {
        _saveSuccess.value = false
        _errorMessage.value = null
    }
}
