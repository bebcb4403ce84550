/*
 * Drives the newcomer reward popup, from finding an offer to showing its ad and claiming the
 * coins. check loads the offer, retrying on failure, and keeps a copy in pendingOffer so
 * reopenPending can show it again later. prepare can preload an ad session ahead of time, keyed by
 * activity and reward id. watch then takes that session or creates one, plays the ad and waits for
 * the server to confirm the reward before it sets receipt. completedSession is kept between watch
 * calls so that, after a failed confirmation, a retry does not play the ad again; busy and playing
 * stop overlapping calls.
 */
package com.evbetor.ugnix.ui.screens.newcomer

import android.app.Activity
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.RedPacketAdGateway
import com.evbetor.ugnix.ads.RedPacketAdResult
import com.evbetor.ugnix.ads.RewardAdCooldown
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.ads.RewardConfirmationException
import com.evbetor.ugnix.ads.RewardSessionPreparation
import com.evbetor.ugnix.ads.awaitServerRewardResult
import com.evbetor.ugnix.ads.rewardPreparationKey
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.NewcomerOffer
import com.evbetor.ugnix.data.model.NewcomerRewardRequest
import com.evbetor.ugnix.data.model.RedPacketAdSession
import com.evbetor.ugnix.data.repository.WalletRefreshEvents
import com.evbetor.ugnix.ui.components.RewardReceipt
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

@HiltViewModel
class NewcomerRewardViewModel @Inject constructor(
    private val api: ApiService,
    private val ads: RedPacketAdGateway,
) : ViewModel() {
    /**
     * The cache takes SystemClock.elapsedRealtime as its clock, and its trailing lambda passes a
     * cached session's id to ads.releaseSession.
     */
    private val preparation = RewardSessionPreparation<RedPacketAdSession>(viewModelScope, SystemClock::elapsedRealtime) { ads.releaseSession(it.sessionId) }

    var offer by mutableStateOf<NewcomerOffer?>(null)
        private set
    var receipt by mutableStateOf<RewardReceipt?>(null)
        private set
    var busy by mutableStateOf(false)
        private set
    var playing by mutableStateOf(false)
        private set
    var error by mutableStateOf<String?>(null)
        private set
    var initialCheckFinished by mutableStateOf(false)
        private set

    /**
     * Set after the first successful popup response, even one with no offer, so later check calls
     * do nothing; it is not Compose state.
     */
    private var checked = false
    /**
     * Kept after the popup is dismissed so pendingAvailable and reopenPending can bring the offer
     * back.
     */
    private var pendingOffer by mutableStateOf<NewcomerOffer?>(null)

    /**
     * Compares expiresAt with wall-clock milliseconds; a null pending offer yields false.
     */
    val pendingAvailable: Boolean
        get() = pendingOffer?.let { it.expiresAt > System.currentTimeMillis() } == true

    /**
     * True until the first check settles and while any reward UI or claim is in progress.
     */
    val blocksPersonalGuide: Boolean
        get() = !initialCheckFinished || offer != null || receipt != null || busy || playing

    /**
     * Combining the activity with the reward id means a session prepared for a different screen or
     * reward never matches.
     */
    private fun preparationKey(activity: Activity, offer: NewcomerOffer) =
        rewardPreparationKey(activity, "newcomer:${offer.rewardId}")

    private suspend fun prepareSession(
        activity: Activity,
        offer: NewcomerOffer,
    ): RedPacketAdSession {
        // check and reopenPending only store offers with a non-blank rewardId.
        val rewardId = offer.rewardId!!
        return api.createNewcomerAdSession(NewcomerRewardRequest(rewardId)).also { session ->
            coroutineContext.ensureActive()
            if (session.requiresAdPlayback) ads.prepare(activity, session.sessionId)
        }
    }

    fun prepare(activity: Activity) {
        val current = offer ?: return
        // A non-null completedSession means the ad already finished, so only confirmation remains
        // and nothing is preloaded.
        if (busy || playing || completedSession != null) return
        // Skip preloading while a cooldown is running or another fullscreen ad is showing.
        if (RewardAdCooldown.remainingSeconds() > 10 || AdDisplayCoordinator.fullscreenActive) return
        val key = preparationKey(activity, current)
        preparation.prepare(key) { prepareSession(activity, current) }
        // Preloading is allowed when the cooldown has 10 seconds or fewer left, for example 8
        // seconds. If a session is already cached for this key, the ad is prepared again for it
        // when it needs playback.
        preparation.peek(key)
            ?.takeIf { it.requiresAdPlayback }
            ?.let { session -> ads.prepare(activity, session.sessionId) }
    }

    fun releasePreparation() = preparation.clear()

    private var completedSession: RedPacketAdSession? = null
    private var checking: Job? = null
    private var work: Job? = null

    /**
     * Makes up to three attempts, waiting 3 seconds after each failure. The first successful
     * response ends the loop.
     */
    fun check() {
        if (checked) return
        if (checking?.isActive == true) return
        checking = viewModelScope.launch {
            repeat(3) {
                try {
                    val popup = api.getNewcomerPopup()
                    checked = true
                    if (popup.show && !popup.rewardId.isNullOrBlank() && popup.coins > 0) {
                        offer = popup
                        pendingOffer = popup
                    } else {
                        // A failed pending lookup counts as no pending offer.
                        pendingOffer = runCatching { api.getPendingNewcomer() }
                            .getOrNull()?.takeIf { it.show && !it.rewardId.isNullOrBlank() }
                    }
                    initialCheckFinished = true
                    return@launch
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) {
                    delay(3000)
                }
            }
            // Reached only after all three attempts fail, so the UI is not blocked forever.
            initialCheckFinished = true
        }
    }

    fun reopenPending() {
        if (busy || playing) return
        viewModelScope.launch {
            try {
                pendingOffer = api.getPendingNewcomer()
                    .takeIf { it.show && !it.rewardId.isNullOrBlank() }
                // If the server reports nothing to show, the popup closes because offer becomes
                // null.
                offer = pendingOffer
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // Fall back to the cached pending offer while it has not expired.
                offer = pendingOffer?.takeIf { it.expiresAt > System.currentTimeMillis() }
            }
        }
    }

    fun dismiss() {
        // Ignored while an ad is on screen. Otherwise it cancels the claim and releases preloaded
        // sessions.
        if (playing) return
        work?.cancel(); work = null
        releasePreparation(); busy = false; offer = null; error = null
    }

    fun closeReceipt() { receipt = null }

    fun watch(activity: Activity) {
        val current = offer ?: return
        if (busy || playing) return
        busy = true; error = null
        work = viewModelScope.launch {
            try {
                // Reusing completedSession skips the cooldown check and the ad, and goes straight
                // to confirmation.
                val session = completedSession ?: run {
                    // Any remaining cooldown blocks a new ad. The exception's message reaches
                    // error through the catch below.
                    if (RewardAdCooldown.remainingSeconds() > 0) {
                        throw IllegalStateException(RewardAdCooldown.message().toString())
                    }
                    RewardAdLoading.awaitDisplay { request ->
                        val prepared = preparation.take(preparationKey(activity, current)) { prepareSession(activity, current) }
                        playing = true
                        try {
                            // Sessions that need no playback are treated as completed without
                            // showing anything.
                            val result = if (!prepared.requiresAdPlayback) RedPacketAdResult.Completed else request.show(prepared.sessionId) {
                                ads.show(activity, prepared)
                            }
                            prepared to result
                        } finally { playing = false }
                    }.let { (session, result) ->
                        when (result) {
                            RedPacketAdResult.Completed,
                            RedPacketAdResult.AwaitingVerification -> completedSession = session
                            // These early returns leave completedSession unchanged; the finally
                            // block still clears busy and playing.
                            RedPacketAdResult.Closed -> {
                                error = "本次广告任务未完成，请按广告提示完成任务后重试"
                                return@launch
                            }
                            RedPacketAdResult.Unavailable -> {
                                error = "暂无可播放的广告，请稍后重试"; return@launch
                            }
                            is RedPacketAdResult.Failed -> {
                                error = result.message; return@launch
                            }
                            else -> Unit
                        }
                        session
                    }
                }
                // One lambda reads the ad session's state and the other queries the reward result;
                // a null result means the reward was not confirmed.
                val reward = awaitServerRewardResult(
                    session = { session.sessionId.let { id -> api.getAdSession(id).data } },
                    query = { api.getNewcomerRewardResult(current.rewardId!!, session.sessionId) },
                )
                ensureActive()
                // completedSession is left set, so the next watch retries confirmation without
                // replaying the ad.
                if (reward == null) { error = "奖励正在确认，请稍后再试"; return@launch }
                // Clearing all three prevents the offer from being reopened or claimed twice.
                offer = null; pendingOffer = null; completedSession = null
                receipt = RewardReceipt(reward.rewardId, reward.coins)
                WalletRefreshEvents.notifyChanged()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // For these terminal statuses the session is dropped, so the next watch starts a
                // fresh ad.
                if (e is RewardConfirmationException &&
                    e.status in listOf("expired", "rejected", "cancelled", "sdk_invalid")
                ) completedSession = null
                // For HTTP errors, the message comes from the JSON error body's message field. A
                // missing or unparseable body falls back to the default text.
                error = if (e is HttpException) {
                    runCatching {
                        JSONObject(e.response()?.errorBody()?.string().orEmpty())
                            .optString("message", "领取失败，请重试")
                    }.getOrDefault("领取失败，请重试")
                } else e.message ?: "领取失败，请重试"
            } finally { busy = false; playing = false }
        }
    }

    override fun onCleared() {
        // Releases any sessions still cached when the ViewModel is destroyed.
        releasePreparation()
        super.onCleared()
    }
}
