/*
 * Handles a playback error unless cleanup has already run. It marks the completion failed, emits
 * "video_error" with the SDK error code, then closes the ad through RewardLoadAction.close with
 * the source "play_failed". The Ref cells are the ones shared by the other reward actions, so
 * close reads the current close source, verification report, timers and flags.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class RewardPlayErrorAction(
    private val cleaned: Ref.BooleanRef,
    private val completion: RewardCompletion,
    private val provider: ToBidAdProvider,
    private val trace: AdValueTrace?,
    private val currentInfo: Ref.ObjectRef<AdInfo?>,
    private val error: WindMillError?,
    private val closeSource: Ref.ObjectRef<String?>,
    private val observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val report: Ref.ObjectRef<RewardVerification?>,
    private val ad: WMRewardAd,
    private val taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    private val closeTimer: Ref.ObjectRef<Runnable?>,
    private val uiReleased: Ref.BooleanRef,
    private val saved: Ref.BooleanRef,
    private val loadTimeout: Ref.ObjectRef<Job?>,
) : () -> Unit {
    override fun invoke() {
        if (!cleaned.element) {
            // fail comes before close, so close always runs with the completion already in its
            // failed state.
            completion.fail()
            // The errorCode diagnostic is an empty string when the error or its code is null. The
            // info comes from the shared cell set at play start, not from this callback.
            provider.emit(
                trace = trace,
                action = "video_error",
                info = currentInfo.element,
                diagnostics = mapOf("errorCode" to error?.errorCode?.toString().orEmpty()),
            )
            // Passing "play_failed" as the source tells close this ad was closed by an error, not
            // by a normal dismissal.
            RewardLoadAction.close(
                cleaned = cleaned,
                closeSource = closeSource,
                observer = observer,
                report = report,
                completion = completion,
                provider = provider,
                ad = ad,
                taskObserver = taskObserver,
                closeTimer = closeTimer,
                trace = trace,
                currentInfo = currentInfo,
                uiReleased = uiReleased,
                saved = saved,
                loadTimeout = loadTimeout,
                source = "play_failed",
            )
        }
    }
}
