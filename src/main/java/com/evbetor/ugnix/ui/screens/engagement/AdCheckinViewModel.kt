/*
 * Runs the ad-based daily check-in: it loads the check-in config, reserves and preloads
 * rewarded-ad sessions for a target ("today" or "tomorrow"), plays the ad, waits for the server to
 * confirm the view, and then claims the payout. playVideo calls startVideo for a session id, shows
 * the ad, and then calls completeVideo, which merges the confirmed progress back into config.
 * Per-target maps track each step: reserved sessions, sessions awaiting confirmation, and
 * confirmation jobs. The videoPlaying, loading and claiming flags stop the same action from
 * overlapping.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.content.Context
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.QuizAdResult
import com.evbetor.ugnix.ads.QuizRewardAdGateway
import com.evbetor.ugnix.ads.RewardAdCooldown
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.ads.RewardConfirmationException
import com.evbetor.ugnix.ads.RewardSessionPreparation
import com.evbetor.ugnix.ads.awaitServerRewardResult
import com.evbetor.ugnix.ads.refreshRewardAdCooldown
import com.evbetor.ugnix.ads.rewardPreparationKey
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.WechatTransferRepository
import com.evbetor.ugnix.data.model.CheckinAdSession
import com.evbetor.ugnix.data.model.CheckinConfig
import com.evbetor.ugnix.data.model.QuizAdSession
import dagger.hilt.android.lifecycle.HiltViewModel
import com.evbetor.ugnix.ui.components.RewardReceipt
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class AdCheckinViewModel @Inject constructor(
    private val api: ApiService,
    private val transfers: WechatTransferRepository,
    private val ads: QuizRewardAdGateway,
) : ViewModel() {

    private val _config = MutableStateFlow<CheckinConfig?>(null)
    val config: StateFlow<CheckinConfig?> = _config
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message
    /**
     * Maps a target to the session id that has been handed out but not yet settled. While an entry
     * exists, prepareVideo does nothing and startVideo first asks the server for that session's
     * status.
     */
    private val pendingSessions = mutableMapOf<String, String>()
    /**
     * Holds one confirmation coroutine per target, so a repeated completeVideo call does not start
     * a second wait while the first is active.
     */
    private val confirmationJobs = mutableMapOf<String, Job>()
    /**
     * Keyed preparation of sessions, timed with the monotonic clock; its callback releases a
     * session through the ad gateway by its id.
     */
    private val preparation = RewardSessionPreparation<CheckinAdSession>(viewModelScope, { SystemClock.elapsedRealtime() }) { session ->
        ads.releaseSession(session.sessionId)
    }
    /**
     * Caches per target the session created for a preparation key, so a retry with the same key
     * can reuse it until expiresAt, which is in elapsedRealtime milliseconds.
     */
    private val reservedVideos = mutableMapOf<String, ReservedVideo>()
    private data class ReservedVideo(val key: String, val session: CheckinAdSession, val expiresAt: Long)
    private var videoPlaying = false

    var claiming by mutableStateOf(false)
        private set

    var receipt by mutableStateOf<RewardReceipt?>(null)
        private set
    var loading by mutableStateOf(false)
        private set
    var loadError by mutableStateOf<String?>(null)
        private set

    init { refresh() }

    /**
     * The key changes whenever the target's completed count or totalDays changes, so a session
     * prepared against older progress is not matched. For example, "today" with 2 completed videos
     * and 5 total days embeds "checkin:today:2:5"; with no config loaded, both values read as
     * "null".
     */
    private fun preparationKey(activity: android.app.Activity, target: String): String {
        val current = _config.value
        val completed = if (target == "tomorrow") current?.tomorrowCompletedVideos else current?.completedVideos
        return rewardPreparationKey(activity, "checkin:$target:$completed:${current?.totalDays}")
    }

    private suspend fun reserveVideo(activity: android.app.Activity, target: String, key: String): CheckinAdSession {
        val now = SystemClock.elapsedRealtime()
        // Reuse applies only when the key matches and the reservation has not expired.
        val reserved = reservedVideos[target]?.takeIf { it.key == key && it.expiresAt > now }
        return (reserved?.session ?: try { api.createAdCheckinSession(mapOf("target" to target)) } catch (error: HttpException) { throw IllegalStateException(RewardAdCooldown.errorMessage(error, "广告任务创建失败，请重试")) }).also {
            // Checked after the network call so that a cancelled preparation neither caches the
            // session nor preloads an ad.
            currentCoroutineContext().ensureActive()
            // A freshly created session stays reusable for eight minutes.
            if (reserved == null) reservedVideos[target] = ReservedVideo(key, it, now + 480_000)
            if (!it.verified && !AdDisplayCoordinator.rewardPreparationBlocked) ads.prepare(activity, it.sessionId)
        }
    }

    fun prepareVideo(activity: android.app.Activity, target: String) {
        val current = _config.value
        // Skips preparation when check-in is disabled or config is missing, while an ad plays,
        // while a session awaits confirmation, or while a cooldown or fullscreen ad blocks it.
        if (current?.enabled != true || videoPlaying || pendingSessions[target] != null || AdDisplayCoordinator.rewardPreparationBlocked || RewardAdCooldown.remainingSeconds() > 0L || AdDisplayCoordinator.fullscreenActive) return
        val key = preparationKey(activity, target)
        preparation.prepare(key) { reserveVideo(activity, target, key) }
        // If a session for this key is already held and not verified, the gateway is asked again
        // to preload its ad.
        preparation.peek(key)?.takeIf { !it.verified }?.let { ads.prepare(activity, it.sessionId) }
    }

    fun releasePreparation() = preparation.clear()

    fun closeReceipt() { receipt = null }

    fun refresh() {
        // The loading flag drops overlapping refresh calls; finally clears it on every outcome.
        if (loading) return
        loading = true
        viewModelScope.launch {
            try {
                _config.value = api.getAdCheckinConfig()
                loadError = null
                // This call sits inside the same try block, so if it fails, loadError is set even
                // though the new config has already been stored.
                refreshRewardAdCooldown(api)
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the coroutine ends instead of reporting a load
                // error.
                throw error
            } catch (_: Exception) {
                loadError = "签到配置加载失败，请检查网络后重试"
            } finally {
                loading = false
            }
        }
    }

    suspend fun startVideo(activity: android.app.Activity, target: String = "today"): String {
        val current = _config.value
        if (current?.enabled != true) {
            throw IllegalStateException("每日红包暂未开放，已解锁红包仍可领取")
        }
        // An unsettled earlier session is resolved first. Terminal statuses drop it and let a new
        // session start. "confirmed" drops it, reloads the config, and throws. Any other status
        // restarts confirmation and throws.
        pendingSessions[target]?.let { existing ->
            when (api.getAdSession(existing).data?.confirmationStatus) {
                "expired", "rejected", "cancelled" -> pendingSessions.remove(target)
                "confirmed" -> { pendingSessions.remove(target); refresh(); throw IllegalStateException("观看任务已确认，请刷新页面") }
                else -> { completeVideo(target); throw IllegalStateException("上一条广告正在确认，请稍后查看进度") }
            }
        }
        if (RewardAdCooldown.remainingSeconds() > 0L) throw IllegalStateException(RewardAdCooldown.message())
        val key = preparationKey(activity, target)
        // take either hands over the prepared session or reserves one now. The reservation is
        // removed because the session has been consumed, and the session is recorded as pending
        // for completeVideo.
        return preparation.take(key) { reserveVideo(activity, target, key) }.also {
            reservedVideos.remove(target)
            pendingSessions[target] = it.sessionId
        }.sessionId
    }

    suspend fun playVideo(activity: android.app.Activity, target: String): QuizAdResult {
        // A second concurrent call gets a failure result instead of an exception.
        if (videoPlaying) return QuizAdResult.Failed("请先完成当前广告")
        videoPlaying = true
        return try {
            RewardAdLoading.awaitDisplay { ad ->
                val sessionId = startVideo(activity, target)
                // completeVideo runs after the gateway's show returns, whatever the result.
                ad.show(sessionId) { ads.show(activity, QuizAdSession(sessionId, "checkin", 0L, false)).also { completeVideo(target) } }
            }
        } finally {
            // Reset in finally so that a thrown startVideo does not leave playback blocked.
            videoPlaying = false
        }
    }

    fun videoCanceled(target: String) {
        // Only forgets the pending session; a confirmation job that is already running keeps
        // going.
        pendingSessions.remove(target)
    }

    fun completeVideo(target: String = "today") {
        val sessionId = pendingSessions[target] ?: return
        if (confirmationJobs[target]?.isActive == true) return
        confirmationJobs[target] = viewModelScope.launch {
            runCatching {
                // A null result means the server did not confirm the view within 125_000 ms. The
                // pending entry is kept, so a later startVideo checks that session again.
                awaitServerRewardResult({ api.getAdSession(sessionId).data }, 125_000L) { api.completeAdCheckinVideo(mapOf("target" to target, "sessionId" to sessionId)) }
            }.onSuccess { result ->
                if (result == null) {
                    _message.value = "观看结果正在等待服务端确认，请稍后刷新"
                } else {
                    // The entry is removed only if it still points to this session, so a newer
                    // session that replaced it stays intact.
                    if (pendingSessions[target] == sessionId) pendingSessions.remove(target)
                    _config.value = _config.value?.copy(completedVideos = result.completedVideos, unlocked = result.unlocked, tomorrowCompletedVideos = result.tomorrowCompletedVideos, tomorrowUnlocked = result.tomorrowUnlocked)
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                // Only these statuses end the session; after other failures it stays pending for a
                // later retry.
                if (error is RewardConfirmationException && error.status in listOf("expired", "rejected", "cancelled", "sdk_invalid")) pendingSessions.remove(target)
                _message.value = error.message ?: "任务更新失败"
            }
        }
    }

    fun claim(context: Context, onDone: (Int) -> Unit) {
        if (claiming) return
        claiming = true
        viewModelScope.launch {
            try {
                var response = api.claimAdCheckin()
                // Transfer confirmation runs only for a pending response with a non-blank
                // withdrawId. The fresh status then replaces the old one, and pending stays true
                // only for "processing", so "success" falls into the success branch below.
                response.withdrawId?.takeIf { response.pending && it.isNotBlank() }?.let { id ->
                _message.value = transfers.confirm(context, id)
                val progress = api.wechatTransferConfirmation(id).data
                response = response.copy(status = progress?.status ?: response.status, pending = progress?.status == "processing")
            }
            if (response.status == "success") {
                _config.value = _config.value?.copy(claimed = true)
                // The receipt id is made unique with the wall-clock time.
                receipt = RewardReceipt("checkin-${System.currentTimeMillis()}", response.coins, true)
                onDone(response.coins)
            } else {
                _message.value = if (response.pending) "打款处理中，请在提现记录查看结果" else "打款未成功，请查看提现记录后重试"
            }
                // Reached after both the success and the not-yet-paid branches, so config and
                // cooldown are reloaded either way.
                refresh()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                _message.value = error.message ?: "请先完成视频任务"
            } finally {
                claiming = false
            }
        }
    }

    fun clearMessage() { _message.value = null }

    /**
     * Held sessions are released before the scope they were prepared in is torn down.
     */
    override fun onCleared() { releasePreparation(); super.onCleared() }
}
