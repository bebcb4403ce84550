/*
 * Shows a loaded reward ad on a host activity and wires up the watchers that end the show. The
 * invocation first rejects a cleaned-up or unready ad, then asks the provider for the reward slot.
 * It installs a task observer with the time left before provider.rewardDeadline, and a return
 * observer that closes with source "host_return". Only then does it call the SDK's show; if show
 * throws, all of this is undone through cleanup.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import android.os.SystemClock

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

internal class RewardShowAction(
    private val cleaned: Ref.BooleanRef,
    private val ad: ATRewardVideoAd,
    private val provider: TakuAdProvider,
    private val taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    private val observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val extra: String,
    private val closeSource: Ref.ObjectRef<String?>,
    private val report: Ref.ObjectRef<RewardVerification?>,
    private val completion: RewardCompletion,
    private val closeTimer: Ref.ObjectRef<Runnable?>,
    private val trace: AdValueTrace,
    private val currentInfo: Ref.ObjectRef<ATAdInfo?>,
    private val uiReleased: Ref.BooleanRef,
    private val saved: Ref.BooleanRef,
    private val loadTimeout: Ref.ObjectRef<Job?>,
) : (Activity, (AdShowState) -> Unit) -> Unit {
    override fun invoke(host: Activity, callback: (AdShowState) -> Unit) {
        // After cleanup the ad is not shown again, even if the SDK still reports it ready.
        if (cleaned.element || !ad.isAdReady) {
            callback(AdShowState.Failed("广告未就绪，请重新加载"))
            return
        }
        // When the provider refuses, nothing is installed and the method ends without touching any
        // holder.
        if (!provider.acquire(host, AdType.REWARD, callback)) return
        taskObserver.element = RewardTaskObserver(
            host,
            (provider.rewardDeadline - SystemClock.elapsedRealtime()).coerceAtLeast(0L),
        )
        // Closing the ad also happens when the user comes back to the host activity.
        observer.element = RewardAdReturnObserver(host) {
            TakuRewardLoadAction.close(
                cleaned, closeSource, observer, report, completion, provider, ad, taskObserver, closeTimer,
                trace, currentInfo, uiReleased, saved, loadTimeout, "host_return",
            )
        }.also { provider.returnObserver = it }
        try {
            ad.show(host, ATShowConfig.Builder().showCustomExt(extra).build())
        } catch (_: Exception) {
            // On failure the result goes through provider.finish, not through the callback passed
            // in here.
            TakuRewardLoadAction.cleanup(cleaned, loadTimeout, closeTimer, provider, taskObserver, observer, completion, ad)
            provider.finish(AdShowState.Failed("广告展示失败，请重试"))
        }
    }
}
