/*
 * Calls TakuRewardLoadAction.close with the source tag "sdk_close" and forwards every shared state
 * cell it holds. The Ref cells are mutable holders shared with the other Taku reward actions, so a
 * flag or object that one action sets, such as cleaned or uiReleased, is seen here and by close.
 * No guard runs before the call, so any handling of a repeated close is left to close.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef

internal class TakuRewardClosedAction(
    private val cleaned: BooleanRef,
    private val closeSource: ObjectRef<String?>,
    private val observer: ObjectRef<RewardAdReturnObserver?>,
    private val report: ObjectRef<RewardVerification?>,
    private val completion: RewardCompletion,
    private val provider: TakuAdProvider,
    private val ad: ATRewardVideoAd,
    private val taskObserver: ObjectRef<RewardTaskObserver?>,
    private val closeTimer: ObjectRef<Runnable?>,
    private val trace: AdValueTrace,
    private val currentInfo: ObjectRef<ATAdInfo?>,
    private val uiReleased: BooleanRef,
    private val saved: BooleanRef,
    private val loadTimeout: ObjectRef<kotlinx.coroutines.Job?>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Field names differ from close's parameter names: observer goes to returnObserver, report
        // to verificationRef, closeTimer to timeoutRunnable, saved to decided, and loadTimeout to
        // cleanupJob. cleaned, uiReleased and saved are all BooleanRef, so swapping two of them
        // would still compile.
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
            source = "sdk_close"
        )
    }
}
