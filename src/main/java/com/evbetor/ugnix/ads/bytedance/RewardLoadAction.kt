/*
 * Starts a reward video load only if its ticket still matches the provider's current reward
 * ticket, and records a diagnostic and a start trace first. It builds a RewardVideoLoadListener
 * from four callback objects and two lambdas, then stores it on the provider. Next it launches a
 * watchdog coroutine in the provider scope that waits on the listener's timeout. Only after that
 * does it ask the SDK's ad native to load, using the slot built from the placement and the
 * verification.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdDiagnostics
import com.evbetor.ugnix.ads.RewardVerification
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Reward video load step. A ticket check drops calls superseded by a newer load request.
 */
internal class RewardLoadAction(
    private val ticket: Int,
    private val provider: ByteDanceAdProvider,
    private val loadingTrace: AdValueTrace?,
    private val activity: Activity,
    private val placementId: String,
    private val verification: RewardVerification,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    override fun invoke() {
        // A newer request has raised provider.rewardTicket, for example ticket 3 against current
        // 4, so this stale call returns before tracing or loading.
        if (ticket != provider.rewardTicket) return
        loadTrace(activity, verification, "load_start")
        loadingTrace?.emit("load_started", RewardLoadStartedPrice)
        // Shared with the callbacks, which read and update them after this call returns.
        val watchdog = Ref.ObjectRef<Job>()
        // The mediation failure lambda sets this flag, and the timeout callback receives it.
        val failureCaptured = Ref.BooleanRef()
        val listener = RewardVideoLoadListener(
            onLoaded = RewardLoadListener1(provider),
            onCached = RewardLoadListener2(provider, activity, ticket),
            onError = RewardLoadListener3(provider, watchdog, loadingTrace, onLoadStateChanged),
            onTimeout = RewardLoadListener4(failureCaptured, loadingTrace, watchdog, onLoadStateChanged),
            onTrace = { event -> loadTrace(activity, verification, event) },
            onMediationFailure = { code, message ->
                failureCaptured.element = true
                recordMediationLoadFailure(loadingTrace, code, message)
            }
        )
        // The provider holds the listener before the watchdog or the SDK call can fire any of its
        // callbacks.
        provider.rewardLoad = listener
        // The job is stored in the shared ref, so the error and timeout callbacks that were handed
        // that ref can reach it.
        watchdog.element = provider.scope.launch {
            listener.awaitTimeout()
        }
        val adManager = TTAdSdk.getAdManager()
        val adNative = adManager.createAdNative(activity)
        adNative.loadRewardVideoAd(rewardAdSlot(placementId, verification), listener)
    }

    companion object {
        /**
         * Each event is filed under the verification's session id.
         */
        private fun loadTrace(activity: Activity, verification: RewardVerification, event: String) {
            RewardAdDiagnostics.record(activity, verification.sessionId, event)
        }
    }
}
