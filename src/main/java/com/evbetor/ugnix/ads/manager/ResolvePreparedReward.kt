/*
 * Waits for the prepared reward load and publishes its result and deadline through the shared
 * refs. When an activation arrives, it checks that the activation still matches the preloaded
 * session, user, token and ad configuration. If a successful load's adapter no longer reports
 * ready, it logs the material as expired and reloads with the same placement and verification,
 * returning the first Success or Failed.
 */
package com.evbetor.ugnix.ads.manager

import android.app.Activity
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.RewardAdDiagnostics
import com.evbetor.ugnix.ads.RewardVerification
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.suspendCancellableCoroutine

/** 等待预加载，并在展示前重新确认短期物料仍处于可用窗口。 */
internal suspend fun resolvePreparedReward(
    loaded: Ref.ObjectRef<AdManager.LoadedReward?>,
    request: AdManager.PreparedReward,
    taskDeadline: Ref.LongRef,
    activated: Deferred<RewardVerification?>?,
    activity: Activity,
    sessionId: String,
    manager: AdManager,
): AdLoadState {
    // This is written before the checks, so the caller sees the loaded reward even if a later
    // check throws.
    loaded.element = request.loading.await()
    val reward = checkNotNull(loaded.element)
    taskDeadline.element = reward.taskDeadline
    activated?.await()?.let { verification ->
        val data = manager.rewardConfiguration(verification)
        check(
            verification.status == "started" &&
                verification.sessionId == reward.verification.sessionId &&
                verification.userId == reward.verification.userId &&
                verification.callbackToken == reward.verification.callbackToken &&
                data.platform == reward.config.platform &&
                data.appId == reward.config.appId &&
                data.placementId == reward.config.placementId
        ) { "预加载广告会话已失效，请重试" }
    }
    val adapter = checkNotNull(request.adapter)
    // Non-success states are returned as they are; only a Success with stale material falls
    // through.
    if (reward.state != AdLoadState.Success || adapter.rewardIsReady()) return reward.state
    RewardAdDiagnostics.record(activity, sessionId, "prepared_material_expired")
    return suspendCancellableCoroutine { continuation ->
        adapter.loadRewardAd(
            activity,
            reward.config.placementId,
            reward.verification,
        ) { state ->
            if (continuation.isActive &&
                (state == AdLoadState.Success || state is AdLoadState.Failed)
            ) continuation.resume(state)
        }
    }
}
