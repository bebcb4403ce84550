/*
 * Loads a launch configuration from the API for the stored login token and exposes it, with
 * loading, error, OAID and page-epoch state, as Compose-observable properties. refresh() checks
 * login and ad consent, then runs one coroutine with a 12-second timeout. A generation counter and
 * the active token let clear() or a newer request make older results void.
 */
package com.evbetor.ugnix.ui.screens.xianwan

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.model.XianwanLaunch
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@HiltViewModel
class XianwanViewModel @Inject constructor(
    private val api: ApiService,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    var config by mutableStateOf<XianwanLaunch?>(null)
        private set
    var loading by mutableStateOf(false)
        private set
    var error by mutableStateOf("")
        private set
    var oaid by mutableStateOf("")
        private set
    /**
     * Rises by one only when a refresh called with reloadPage = true succeeds.
     */
    var pageEpoch by mutableStateOf(0L)
        private set

    /**
     * Example: refresh takes generation 1, then clear() bumps it to 2, so the first request's late
     * result is dropped and its finally block leaves loading alone.
     */
    private var generation = 0L
    private var activeToken: String? = null
    private var job: Job? = null

    fun refresh(reloadPage: Boolean = false) {
        val token = TokenStore.get(context)
        // A changed token resets state before the loading check, so a pending request for the old
        // login cannot block the new one.
        if (token != activeToken) clear()
        if (loading) return
        if (token.isNullOrBlank()) {
            config = null
            error = "请先登录后进入闲玩"
            return
        }
        if (!AdConsent.accepted(context)) {
            config = null
            error = "请先阅读并同意隐私政策"
            return
        }
        activeToken = token
        loading = true
        val myGeneration = ++generation
        job = viewModelScope.launch {
            try {
                val loaded = withTimeout(12_000) {
                    api.getXianwanLaunch("Bearer $token")
                }
                // Ignore results of a superseded request or after the login changed.
                if (myGeneration != generation || TokenStore.get(context) != token) return@launch
                if (!loaded.enabled) {
                    config = null
                    error = "闲玩暂未开放，请稍后再来"
                    return@launch
                }
                // A failing require throws IllegalArgumentException, which reaches the generic
                // catch and shows the network error.
                require(loaded.usable())
                val oaidValue = AdConsent.ensureOaid(context)
                oaid = oaidValue.orEmpty()
                // Repeated after the OAID step so a stale request never publishes config or bumps
                // pageEpoch.
                if (myGeneration != generation || TokenStore.get(context) != token) return@launch
                if (reloadPage) pageEpoch += 1
                config = loaded
                error = ""
            } catch (e: TimeoutCancellationException) {
                config = null
                error = "闲玩加载超时，请重试"
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                config = null
                error = "闲玩暂时无法打开，请检查网络后重试"
            } finally {
                if (myGeneration == generation) loading = false
            }
        }
    }

    /**
     * Only config and error change here, and loading and pageEpoch keep their values.
     */
    fun pageFailed() {
        config = null
        error = "闲玩页面加载失败，请重试"
    }

    fun clear() {
        generation += 1
        job?.cancel()
        job = null
        config = null
        loading = false
        error = ""
        oaid = ""
        activeToken = null
    }
}
