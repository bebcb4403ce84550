/*
 * Loads a Duomi launch configuration and exposes the result as Compose state. Loading requires a
 * stored login token and accepted ad consent. load first calls clear, then starts one coroutine
 * that fetches the config with a 12-second timeout and then an OAID. It publishes them only if the
 * request is still current and the session is unchanged. A generation counter, bumped by every
 * load and clear, makes superseded coroutines drop their results.
 */
package com.evbetor.ugnix.ui.screens.duomi

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.model.DuomiLaunch
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@HiltViewModel
class DuomiViewModel @Inject constructor(
    private val api: ApiService,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    var config by mutableStateOf<DuomiLaunch?>(null)
        private set
    var loading by mutableStateOf(false)
        private set
    var error by mutableStateOf("")
        private set
    var oaid by mutableStateOf("")
        private set
    private var token: String? = null
    private var job: Job? = null
    private var generation = 0L

    /**
     * True only while the token captured by load is non-blank, still matches the stored token, and
     * consent stays accepted.
     */
    fun sessionValid(): Boolean {
        val currentToken = token
        return !currentToken.isNullOrBlank() &&
            currentToken == TokenStore.get(context) &&
            AdConsent.accepted(context)
    }

    fun load() {
        clear()
        val currentToken = TokenStore.get(context)
        if (currentToken.isNullOrBlank()) {
            error = "请先登录后进入游戏试玩2"
            return
        }
        if (!AdConsent.accepted(context)) {
            error = "请先阅读并同意隐私政策"
            return
        }
        token = currentToken
        loading = true
        // For example, generation 3 becomes 4 here; a later clear makes it 5, so this coroutine's
        // checks return early.
        val requestGeneration = ++generation
        job = viewModelScope.launch {
            try {
                val result = withTimeout(12_000) { api.getDuomiLaunch("Bearer $currentToken") }
                if (requestGeneration != generation) return@launch
                // A failing check or require lands in the generic Exception handler and shows the
                // network or re-login message.
                check(sessionValid())
                if (!result.enabled) {
                    error = "游戏试玩2暂未开放，请稍后再来"
                    return@launch
                }
                require(result.usable())
                val currentOaid = AdConsent.ensureOaid(context) ?: ""
                if (requestGeneration != generation) return@launch
                check(sessionValid())
                oaid = currentOaid
                config = result
            } catch (e: TimeoutCancellationException) {
                error = "游戏试玩2加载超时，请重试"
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error = "游戏试玩2暂时无法打开，请检查网络或重新登录后重试"
            } finally {
                // Only the current request resets loading, so a stale job cannot clear a newer
                // request's flag.
                if (requestGeneration == generation) loading = false
            }
        }
    }

    fun launchFailed() {
        config = null
        error = "游戏试玩2打开失败，请重试"
    }

    fun clear() {
        // Invalidates any running request before its job is cancelled.
        generation++
        job?.cancel()
        job = null
        token = null
        config = null
        loading = false
        error = ""
        oaid = ""
    }
}
