/*
 * Shows a loaded reward ad once the session is authorized and confirmed to match the preloaded ad.
 * It needs the load step to have stored a reward, and it waits for any concurrent backend
 * activation before authorizing viewing. The server-resolved platform, appId and placementId must
 * equal the preloaded config. It then records the cooldown, caps the adapter's task deadline and
 * logs click-to-show latency. Finally it suspends until QuizAdShowCallback resumes the
 * continuation with the result.
 */
package com.evbetor.ugnix.ads.manager

import android.app.Activity
import android.os.SystemClock

import com.evbetor.ugnix.ads.QuizAdResult
import com.evbetor.ugnix.ads.RewardAdCooldown
import com.evbetor.ugnix.ads.RewardAdDiagnostics
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.ads.authorizeRewardViewing

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.jvm.internal.Ref

internal class PlaySessionShowLambda(
    private val manager: AdManager,
    private val activity: Activity,
    private val request: AdManager.PreparedReward,
    private val loaded: Ref.ObjectRef<AdManager.LoadedReward?>,
    private val backendSlot: Deferred<RewardVerification>?,
    private val taskTimeout: Ref.LongRef,
    private val sessionId: String,
    private val clickMonotonicMillis: Long,
    private val usedPreparedReward: Boolean,
    private val playbackLoadingState: RewardAdLoading.Request?,
) : suspend () -> QuizAdResult {
    override suspend fun invoke(): QuizAdResult {
        manager.assertRewardIdentity(activity, request)
        // Throws IllegalStateException if loading never stored a reward.
        val loadedReward = checkNotNull(loaded.element)
        val pendingSession = loadedReward.verification
        // Suspends until the packet activation finishes; if that fetch failed, await rethrows its
        // exception here.
        val activatedSession = backendSlot?.await()
        val authorizedSession = authorizeRewardViewing(
            prepared = pendingSession,
            packetActivation = activatedSession,
            activate = ActivateRewardSessionLambda(manager),
        )
        val resolvedConfig = manager.rewardConfiguration(authorizedSession)
        // A mismatch in any of the three fields stops playback with IllegalStateException before
        // the cooldown is observed or the ad is shown.
        check(
            resolvedConfig.platform == loadedReward.config.platform &&
                resolvedConfig.appId == loadedReward.config.appId &&
                resolvedConfig.placementId == loadedReward.config.placementId,
        ) { "预加载广告会话已失效，请重试" }

        RewardAdCooldown.observe(
            serverNow = authorizedSession.serverNow,
            nextWatchAt = authorizedSession.nextWatchAt,
        )

        // Throws IllegalStateException if the prepared request carries no adapter.
        val adapter = checkNotNull(request.adapter)
        // 约束适配器的奖励任务截止时间。
        adapter.constrainRewardTaskDeadline(taskTimeout.element)
        // Latency assumes clickMonotonicMillis came from elapsedRealtime. For example, a click at
        // 1000 and a current reading of 3500 log elapsed=2500.
        RewardAdDiagnostics.record(
            context = activity,
            sessionId = sessionId,
            event = "click_to_show elapsed=${SystemClock.elapsedRealtime() - clickMonotonicMillis} prepared=$usedPreparedReward",
        )
        // The result arrives only when the callback resumes continuation, and cancelling the
        // caller cancels this wait.
        return suspendCancellableCoroutine { continuation ->
            adapter.showRewardAd(
                activity = activity,
                onShowStateChanged = QuizAdShowCallback(
                    continuation = continuation,
                    request = request,
                    loadingFeedback = playbackLoadingState,
                    clickedAt = clickMonotonicMillis,
                ),
            )
        }
    }
}
