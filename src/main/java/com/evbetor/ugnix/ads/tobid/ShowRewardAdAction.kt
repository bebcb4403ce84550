/*
 * Builds the function that shows a loaded reward ad on a host activity. It first checks that the
 * ad is usable and that provider.acquire lets the show proceed. It then installs a task observer
 * bounded by the time left before the reward deadline, and a return observer that closes the ad
 * through HostReturnAction. Finally it calls showAd, and if that throws, it cleans up and finishes
 * with a failure.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import android.os.SystemClock

import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification

import java.util.HashMap

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

internal fun ShowRewardAdAction(
    cleaned: Ref.BooleanRef,
    ad: WMRewardAd,
    provider: ToBidAdProvider,
    taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    closeSource: Ref.ObjectRef<String?>,
    report: Ref.ObjectRef<RewardVerification?>,
    completion: RewardCompletion,
    closeTimer: Ref.ObjectRef<Runnable?>,
    trace: AdValueTrace?,
    currentInfo: Ref.ObjectRef<AdInfo?>,
    uiReleased: Ref.BooleanRef,
    saved: Ref.BooleanRef,
    loadTimeout: Ref.ObjectRef<Job?>,
) = fun(host: Activity, callback: (AdShowState) -> Unit) {
    // A cleaned-up ad can no longer be shown even if the SDK still reports it as ready, so both
    // cases fail at once.
    if (cleaned.element || !ad.isReady()) {
        callback.invoke(AdShowState.Failed("广告未就绪，请重新加载"))
        return
    }
    // The callback is handed to acquire, so on false this path reports nothing itself.
    if (!provider.acquire(host, AdType.REWARD, callback)) return
    // Remaining time, for example deadline 30_000 at now 25_000, gives 5_000 ms; a deadline
    // already passed gives 0, never a negative value.
    taskObserver.element = RewardTaskObserver(
        host,
        (provider.rewardDeadline - SystemClock.elapsedRealtime())
            .coerceAtLeast(0L)
    )
    observer.element = RewardAdReturnObserver(
        host,
        onReturn = HostReturnAction(
            cleaned,
            closeSource,
            observer,
            report,
            completion,
            provider,
            ad,
            taskObserver,
            closeTimer,
            trace,
            currentInfo,
            uiReleased,
            saved,
            loadTimeout,
        )
    )
    // The same observer is stored on the provider as well as in the shared holder.
    provider.returnObserver = observer.element
    try {
        ad.showAd(host, HashMap())
    } catch (error: Exception) {
        // The observers and timers set above are released before the failure is reported.
        RewardLoadAction.cleanup(
            cleaned,
            loadTimeout,
            closeTimer,
            provider,
            taskObserver,
            observer,
            completion,
            ad
        )
        provider.finish(AdShowState.Failed("广告展示失败，请重试"))
    }
}
