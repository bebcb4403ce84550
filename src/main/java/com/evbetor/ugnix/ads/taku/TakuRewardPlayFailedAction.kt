/*
 * Handles a playback failure. Unless cleanup has run, it marks the completion as failed, logs
 * "video_error" with the SDK error code, and calls TakuRewardLoadAction.close with the source tag
 * "play_failed". It passes the same shared cells as TakuRewardClosedAction and differs only in the
 * source tag and the fail step before the call. The constructor's info is used only for the log,
 * while the shared cell currentInfo is what close receives as info.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.Job

internal class TakuRewardPlayFailedAction(
    private val cleaned: BooleanRef,
    private val completion: RewardCompletion,
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val info: ATAdInfo?,
    private val e: AdError?,
    private val closeSource: ObjectRef<String?>,
    private val observer: ObjectRef<RewardAdReturnObserver?>,
    private val report: ObjectRef<RewardVerification?>,
    private val ad: ATRewardVideoAd,
    private val taskObserver: ObjectRef<RewardTaskObserver?>,
    private val closeTimer: ObjectRef<Runnable?>,
    private val currentInfo: ObjectRef<ATAdInfo?>,
    private val uiReleased: BooleanRef,
    private val saved: BooleanRef,
    private val loadTimeout: ObjectRef<Job?>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        if (cleaned.element) return
        // fail runs before close, so the completion already holds the failure when close runs.
        completion.fail()
        // A missing error or code is logged as an empty string.
        provider.emit(trace, "video_error", info, mapOf("errorCode" to e?.code.orEmpty()))
        // Unlike the SDK close action, this call sits behind the cleaned check above, so it is
        // skipped once cleanup has run.
        TakuRewardLoadAction.close(
            cleaned = cleaned,
            closeSource = closeSource,
            returnObserver = observer,
            verificationRef = report,
            completion = completion,
            provider = provider,
            ad = ad,
            taskObserver = taskObserver,
            timeoutRunnable = closeTimer,
            trace = trace,
            info = currentInfo,
            uiReleased = uiReleased,
            decided = saved,
            cleanupJob = loadTimeout,
            source = "play_failed"
        )
    }
}
