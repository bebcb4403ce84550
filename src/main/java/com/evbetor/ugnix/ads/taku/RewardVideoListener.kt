/*
 * Adapts the SDK's reward video callbacks into action objects that share one set of mutable
 * holders. Each callback builds a single action bound to the holders it needs and passes it to
 * provider.main instead of doing the work inline. The Ref holders are shared by reference, so
 * every action built here reads and writes the same flags and slots, such as cleaned, loadFinished
 * and closeSource. Load callbacks get the load-side holders, while show callbacks get the close
 * and reward holders.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardSdkJournal
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

/**
 * journal and verified are plain values fixed for the listener's lifetime, while every Ref
 * parameter is a shared slot whose contents change as actions run.
 */
internal class RewardVideoListener(
    private val provider: TakuAdProvider,
    private val cleaned: Ref.BooleanRef,
    private val activity: Activity,
    private val loadFinished: Ref.BooleanRef,
    private val loadTimeout: Ref.ObjectRef<Job?>,
    private val trace: AdValueTrace,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val closeTimer: Ref.ObjectRef<Runnable?>,
    private val taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    private val observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val completion: RewardCompletion,
    private val ad: ATRewardVideoAd,
    private val uiReleased: Ref.BooleanRef,
    private val currentInfo: Ref.ObjectRef<ATAdInfo?>,
    private val shownId: Ref.ObjectRef<String?>,
    private val shown: Ref.BooleanRef,
    private val closeSource: Ref.ObjectRef<String?>,
    private val report: Ref.ObjectRef<RewardVerification?>,
    private val saved: Ref.BooleanRef,
    private val journal: RewardSdkJournal,
    private val verified: RewardVerification,
) : ATRewardVideoListener {
    /**
     * activity is used only here; the loaded action also gets loadFinished and loadTimeout, the
     * same holders the 30-second watcher works with.
     */
    override fun onRewardedVideoAdLoaded() {
        provider.main(TakuRewardLoadedAction(cleaned, provider, activity, loadFinished, loadTimeout, trace, onLoadStateChanged))
    }

    /**
     * The nullable SDK error is passed on as is, along with the holders
     * TakuRewardLoadAction.cleanup takes, matching the set the timeout path cleans up.
     */
    override fun onRewardedVideoAdFailed(error: AdError?) {
        provider.main(
            TakuRewardFailedAction(
                cleaned = cleaned,
                loadFinished = loadFinished,
                provider = provider,
                trace = trace,
                e = error,
                onLoadStateChanged = onLoadStateChanged,
                loadTimeout = loadTimeout,
                closeTimer = closeTimer,
                taskObserver = taskObserver,
                observer = observer,
                completion = completion,
                ad = ad,
            )
        )
    }

    /**
     * The currentInfo passed here is the same holder the close, play-failed, grant and timeout
     * paths receive.
     */
    override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) {
        // shownId and shown set up here are the same holders RewardGrantAction later receives.
        provider.main(
            TakuRewardPlayStartAction(
                cleaned = cleaned,
                uiReleased = uiReleased,
                currentInfo = currentInfo,
                info = info,
                shownId = shownId,
                shown = shown,
                provider = provider,
                trace = trace,
            )
        )
    }

    /**
     * Play end gets no close holders, so it cannot run the close path itself; it sees only cleaned
     * and completion.
     */
    override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) {
        provider.main(TakuRewardPlayEndAction(cleaned, completion, provider, trace, info))
    }

    /**
     * Both the SDK error and the ad info may be null.
     */
    override fun onRewardedVideoAdPlayFailed(error: AdError?, info: ATAdInfo?) {
        // Play failure gets the same holders as TakuRewardClosedAction, so either event can end the show
        // through one path.
        provider.main(
            TakuRewardPlayFailedAction(
                cleaned = cleaned,
                completion = completion,
                provider = provider,
                trace = trace,
                info = info,
                e = error,
                closeSource = closeSource,
                observer = observer,
                report = report,
                ad = ad,
                taskObserver = taskObserver,
                closeTimer = closeTimer,
                currentInfo = currentInfo,
                uiReleased = uiReleased,
                saved = saved,
                loadTimeout = loadTimeout,
            )
        )
    }

    /**
     * Receives the same holders RewardShowAction passes to TakuRewardLoadAction.close, minus the
     * "host_return" source string.
     */
    override fun onRewardedVideoAdClosed(info: ATAdInfo?) {
        provider.main(
            TakuRewardClosedAction(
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
            )
        )
    }

    /**
     * A click action can see uiReleased and completion but none of the close or timer holders.
     */
    override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) {
        provider.main(TakuRewardPlayClickedAction(cleaned, completion, provider, trace, info, uiReleased))
    }

    /**
     * The grant action receives every holder RewardTimeoutClose hands to finishDecision. It also
     * gets shown, shownId, journal and the fixed verified value alongside the report holder.
     */
    override fun onReward(info: ATAdInfo?) {
        provider.main(
            RewardGrantAction(
                cleaned = cleaned,
                info = info,
                shown = shown,
                shownId = shownId,
                currentInfo = currentInfo,
                journal = journal,
                provider = provider,
                completion = completion,
                report = report,
                verified = verified,
                trace = trace,
                closeSource = closeSource,
                saved = saved,
                uiReleased = uiReleased,
                loadTimeout = loadTimeout,
                closeTimer = closeTimer,
                taskObserver = taskObserver,
                observer = observer,
                ad = ad,
            )
        )
    }
}
