/*
 * Loads and revokes the signed-in user's SIM phone status and exposes it to the UI as a StateFlow.
 * Both paths go through run, which marks the state busy, launches one coroutine held in job, and
 * writes results only while the repository still returns the same token. Init loads once and
 * reloads on every TokenStore change, and each load cancels any in-flight job first.
 */
package com.evbetor.ugnix.sim

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.auth.TokenStore
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SimPhoneViewModel @Inject constructor(
    private val repository: SimPhoneRepository
) : ViewModel() {
    private val _state = MutableStateFlow(SimPhoneUiState())
    val state: StateFlow<SimPhoneUiState> = _state.asStateFlow()
    /**
     * Holds the single in-flight request. load cancels it, and run refuses to start another while
     * it is active and the state is busy.
     */
    private var job: Job? = null

    init {
        load()
        // Each emission from TokenStore.changes triggers a fresh load, so signing in or out
        // replaces the screen's state.
        viewModelScope.launch { TokenStore.changes.collect { load() } }
    }

    fun load() {
        // 认证代际变化后，旧 token 的异步结果必须被取消，不能写入新账号的 UI。
        job?.cancel()
        job = null
        val token = repository.token()
        // With no token, the state becomes signed out and no request is launched.
        if (token == null) {
            _state.value = SimPhoneUiState(loggedIn = false, busy = false)
            return
        }
        _state.value = SimPhoneUiState()
        run(token) { repository.status(token) }
    }

    fun revoke() {
        val token = repository.token() ?: return
        run(token, deleting = true) { repository.revoke(token) }
    }

    /* 所有状态读取和状态提交都绑定同一个本地 token；用户切换后任何旧页面结果都不会落到新账号上。 */
    private fun run(
        token: String,
        deleting: Boolean = false,
        action: suspend () -> SimPhoneStatus
    ) {
        // A second call during a running request is dropped, so revoke during a pending load does
        // nothing. load avoids this by cancelling first.
        if (_state.value.busy && job?.isActive == true) return
        _state.value = _state.value.copy(
            busy = true,
            localEnabled = if (deleting) false else repository.loginConsentGranted(token),
            error = null
        )
        job = viewModelScope.launch {
            try {
                val status = action()
                // If the token changed while the action ran, the result is discarded.
                if (repository.token() == token) {
                    _state.value = SimPhoneUiState(
                        busy = false,
                        status = status,
                        localEnabled = repository.loginConsentGranted(token),
                        pendingDeletion = repository.pendingDeletion(token)
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that a cancellation from load is not shown as an error.
                throw e
            } catch (_: Exception) {
                if (repository.token() == token) {
                    // copy keeps the last loaded status. Only the flags and the error message
                    // change, and the message depends on whether this was a delete.
                    _state.value = _state.value.copy(
                        busy = false,
                        localEnabled = repository.loginConsentGranted(token),
                        pendingDeletion = repository.pendingDeletion(token),
                        error = if (deleting) {
                            "本设备已停止采集；服务器删除尚未确认，请联网后重试删除。"
                        } else {
                            "资料状态加载失败，请联网后重试。"
                        }
                    )
                }
            }
        }
    }
}
