/*
 * Plays a reward ad that was loaded ahead of time, after re-authorizing it with the server. It
 * waits for the optional activation, merges it into the loaded ad's verification, and rejects the
 * ad if the authorized platform, app or placement differs from the ones it was loaded with. The
 * caller stays suspended until the continuation handed to showCallback is resumed or cancelled.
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

private suspend fun AdManager.playPreparedReward(
    activity: Activity,
    request: AdManager.PreparedReward,
    loaded: Ref.ObjectRef<AdManager.LoadedReward>,
    activated: Deferred<RewardVerification>?,
    taskDeadline: Ref.LongRef,
    sessionId: String,
    clickedAt: Long,
    prepared: Boolean,
    loadingFeedback: RewardAdLoading.Request,
): QuizAdResult {
    assertRewardIdentity(activity, request)
    // Throws IllegalStateException if nothing was stored in the loaded holder before playback.
    val loadedAdReward = checkNotNull(loaded.element)
    var activeVerification = loadedAdReward.verification
    // With no activation started, nothing is awaited and null is passed on.
    val refreshed = activated?.await()
    val authorizedVerification = activeVerification.authorizeRewardViewing(refreshed) { serverRewardNow() }
    val latestConfiguration = rewardConfiguration(authorizedVerification)
    // The preloaded ad must still match the configuration the server authorizes.
    if (
        latestConfiguration.platform != loadedAdReward.config.platform ||
        latestConfiguration.appId != loadedAdReward.config.appId ||
        latestConfiguration.placementId != loadedAdReward.config.placementId
    ) {
        throw IllegalStateException("预加载广告会话已失效，请重试")
    }
    // The authorized verification is adopted only after the match check, for cooldown and source
    // checks.
    activeVerification = authorizedVerification
    RewardAdCooldown.observe(activeVerification.serverNow, activeVerification.nextWatchAt)
    val adapter = checkNotNull(request.adapter)
    checkRewardSource(adapter, activeVerification)
    // Passes the holder's current deadline value, so later changes to the holder are not seen.
    adapter.constrainRewardTaskDeadline(taskDeadline.element)
    RewardAdDiagnostics.record(
        activity,
        sessionId,
        "click_to_show elapsed=${SystemClock.elapsedRealtime() - clickedAt} prepared=$prepared",
    )
    return suspendCancellableCoroutine { continuation ->
        adapter.showRewardAd(
            activity,
            showCallback(continuation, request, loadingFeedback, clickedAt),
        )
    }
}
