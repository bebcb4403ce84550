package com.evbetor.ugnix.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.AppUpdateConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val apiService: ApiService,
) : ViewModel() {

    private val _updateState = MutableStateFlow(UpdateCheckState())
    val updateState: StateFlow<UpdateCheckState> = _updateState.asStateFlow()

    fun checkForUpdate(currentVersion: String, silent: Boolean = false) {
        // A silent check never replaces an update that is already being offered.
        if (silent && _updateState.value.availableUpdate != null) return
        // Only one check runs at a time, and a call made while checking is ignored.
        if (_updateState.value.checking) return
        viewModelScope.launch {
            // A forced update stays visible while checking and after a failed check
            val previousForceUpdate = _updateState.value.availableUpdate?.takeIf { it.forceUpdate }
            _updateState.value = UpdateCheckState(checking = true, availableUpdate = previousForceUpdate)
            try {
                val response = apiService.getAppUpdateConfig()
                // A nonzero code goes to the catch below, so it reports as a failed check.
                if (response.code != 0) throw IllegalStateException(response.message)

                val update = response.data ?: throw IllegalStateException("更新配置为空")
                val latest = update.latestVersion.trim()
                val compareResult = compareVersionNames(currentVersion, latest)
                _updateState.value = when {
                    // A blank or "0" latest version means none is configured, and this takes
                    // precedence over the comparison.
                    latest.isEmpty() || latest == "0" -> UpdateCheckState(
                        message = if (silent) null else "后台尚未配置最新版本",
                    )
                    compareResult == null -> UpdateCheckState(
                        message = if (silent) null else "版本信息格式有误，请稍后再试",
                    )
                    // Negative means the installed version is older than the latest.
                    compareResult < 0 -> UpdateCheckState(availableUpdate = update)
                    else -> UpdateCheckState(
                        message = if (silent) null else "当前已是最新版本",
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope is not reported as a failed check.
                throw e
            } catch (e: Exception) {
                _updateState.value = UpdateCheckState(
                    availableUpdate = previousForceUpdate,
                    message = if (silent) null else "检查更新失败，请检查网络后重试",
                )
            }
        }
    }

    private val updateChannel = Channel<UpdateCheckEvent>(Channel.CONFLATED)

    /**
     * The silent start-up check's outcome. A channel keeps the latest one until the navigation
     * graph collects it, which it does only while started, so the prompt never opens in the
     * background and is not lost there either.
     */
    val updateEvents: Flow<UpdateCheckEvent> = updateChannel.receiveAsFlow()
    private var startupCheckStarted = false

    /**
     * The screen that hosts the update prompt reports being started or stopped. Its first start
     * fetches the update config once, without any message; the outcome goes to [updateEvents].
     */
    fun onUpdateCheckLifecycleChanged(started: Boolean) {
        if (!started || startupCheckStarted) return
        startupCheckStarted = true
        viewModelScope.launch {
            val event = try {
                val response = apiService.getAppUpdateConfig()
                response.data?.takeIf { response.code == 0 }?.let { UpdateCheckEvent.Result(it) } ?: UpdateCheckEvent.Error
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                UpdateCheckEvent.Error
            }
            updateChannel.send(event)
        }
    }

    /**
     * Offers [result] when it is newer than [currentVersion]; an unset, unreadable or older latest
     * version changes nothing, as in a silent [checkForUpdate].
     */
    fun onUpdateCheckResult(result: AppUpdateConfig, currentVersion: String) {
        val newer = compareVersionNames(currentVersion, result.latestVersion.trim())?.let { it < 0 } == true
        if (newer) _updateState.value = _updateState.value.copy(availableUpdate = result)
    }

    fun dismissUpdate() {
        val current = _updateState.value
        // A forced update cannot be dismissed.
        if (current.availableUpdate?.forceUpdate != true) {
            _updateState.value = current.copy(availableUpdate = null)
        }
    }

    fun consumeMessage() {
        _updateState.value = _updateState.value.copy(message = null)
    }
}
