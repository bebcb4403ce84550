/*
 * Guards the shared reward cleanup. It defers RewardLoadAction.cleanup while a close has begun but
 * its verification report has not arrived, and otherwise runs cleanup with the load's shared
 * holders.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.reward.WMRewardAd
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

/**
 * closeSource and report are read only for the guard and are not passed to cleanup.
 */
internal class RewardLoadCleanup(
    private val closeSource: Ref.ObjectRef<String?>,
    private val report: Ref.ObjectRef<RewardVerification?>,
    private val cleaned: Ref.BooleanRef,
    private val loadTimeout: Ref.ObjectRef<Job?>,
    private val closeTimer: Ref.ObjectRef<Runnable?>,
    private val provider: ToBidAdProvider,
    private val taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    private val observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val completion: RewardCompletion,
    private val ad: WMRewardAd,
) : () -> Unit {
    override fun invoke() {
        // A close that is still waiting for its reward report keeps the ad alive.
        if (closeSource.element != null && report.element == null) return
        // Cleanup runs when no close source is set, or when one is set and the report exists.
        RewardLoadAction.cleanup(
            cleaned,
            loadTimeout,
            closeTimer,
            provider,
            taskObserver,
            observer,
            completion,
            ad,
        )
    }
}
