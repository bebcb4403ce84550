/*
 * Routes the SDK close callback into the shared RewardLoadAction.close. It passes every Ref holder
 * of the reward load, tagged with the source sdk_close. All the close logic lives in that shared
 * method, not here. The Ref objects are passed by reference, so whatever close writes into them is
 * seen by the load's other actions holding the same holders.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

/**
 * Holds no state of its own. Each field is a holder shared with the reward load's other actions,
 * plus the ad, completion and trace.
 */
internal class RewardClosedAction(
    private val cleaned: Ref.BooleanRef,
    private val closeSource: Ref.ObjectRef<String?>,
    private val observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val report: Ref.ObjectRef<RewardVerification?>,
    private val completion: RewardCompletion,
    private val provider: ToBidAdProvider,
    private val ad: WMRewardAd,
    private val taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    private val closeTimer: Ref.ObjectRef<Runnable?>,
    private val trace: AdValueTrace?,
    private val currentInfo: Ref.ObjectRef<AdInfo?>,
    private val uiReleased: Ref.BooleanRef,
    private val saved: Ref.BooleanRef,
    private val loadTimeout: Ref.ObjectRef<Job?>,
) : () -> Unit {
    /**
     * Each invocation calls close again; any guard against repeated closes sits inside
     * RewardLoadAction.close.
     */
    override fun invoke() {
        RewardLoadAction.close(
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
            "sdk_close",
        )
    }
}
