/*
 * Adapts the WindMill reward listener to this module's reward actions. Each SDK callback builds
 * the matching Reward…Action from the shared Ref holders and hands it to provider.main instead of
 * changing state inline. The holders are the same instances captured by the show, timeout and
 * host-return actions. This is how a load timeout, a close and a reward see each other's flags,
 * such as cleaned, loadFinished, shown and saved. The SDK's id argument is ignored everywhere, and
 * info is dropped in onVideoAdClosed.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity

import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardInfo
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
 * All parameters for one load must be the same instances given to the other actions; separate
 * holders would hide one callback's flags from the others.
 */
internal fun ToBidRewardAdListener(
    provider: ToBidAdProvider,
    cleaned: Ref.BooleanRef,
    activity: Activity,
    loadFinished: Ref.BooleanRef,
    loadTimeout: Ref.ObjectRef<Job?>,
    placementKey: String,
    trace: AdValueTrace?,
    loadJournal: ToBidLoadJournal,
    onLoadStateChanged: (AdLoadState) -> Unit,
    closeTimer: Ref.ObjectRef<Runnable?>,
    taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    completion: RewardCompletion,
    ad: WMRewardAd,
    uiReleased: Ref.BooleanRef,
    currentInfo: Ref.ObjectRef<AdInfo?>,
    shownId: Ref.ObjectRef<String?>,
    shown: Ref.BooleanRef,
    closeSource: Ref.ObjectRef<String?>,
    report: Ref.ObjectRef<RewardVerification?>,
    saved: Ref.BooleanRef,
    verified: RewardVerification,
    journal: RewardSdkJournal,
): WMRewardAdListener = object : WMRewardAdListener {
    // Success and error both receive loadFinished and loadTimeout, so either one can settle the
    // load against the pending timeout.
    override fun onVideoAdLoadSuccess(id: String?) = provider.main(
        RewardLoadSuccessAction(
            cleaned,
            provider,
            activity,
            loadFinished,
            loadTimeout,
            placementKey,
            trace,
            loadJournal,
            onLoadStateChanged
        )
    )

    // Unlike success, the error path also gets the cleanup holders (closeTimer, both observers,
    // completion, ad), so a failed load can release them.
    override fun onVideoAdLoadError(error: WindMillError, id: String?) = provider.main(
        RewardLoadErrorAction(
            cleaned,
            loadFinished,
            placementKey,
            error,
            provider,
            trace,
            loadJournal,
            onLoadStateChanged,
            loadTimeout,
            closeTimer,
            taskObserver,
            observer,
            completion,
            ad
        )
    )

    // The SDK's AdInfo is passed with currentInfo, shownId and shown, the same holders
    // RewardRewardedAction later receives.
    override fun onVideoAdPlayStart(info: AdInfo) = provider.main(
        RewardPlayStartAction(
            cleaned,
            uiReleased,
            currentInfo,
            info,
            shownId,
            shown,
            provider,
            trace
        )
    )

    // Play end gets only completion, tracing and the info, with no close or cleanup holders.
    override fun onVideoAdPlayEnd(info: AdInfo) = provider.main(
        RewardPlayEndAction(
            cleaned,
            completion,
            provider,
            trace,
            info
        )
    )

    // Receives the same holders as the close action, plus the SDK error.
    override fun onVideoAdPlayError(error: WindMillError, id: String?) = provider.main(
        RewardPlayErrorAction(
            cleaned,
            completion,
            provider,
            trace,
            currentInfo,
            error,
            closeSource,
            observer,
            report,
            ad,
            taskObserver,
            closeTimer,
            uiReleased,
            saved,
            loadTimeout
        )
    )

    // The SDK's info is not forwarded, so only the stored currentInfo reaches the close action.
    override fun onVideoAdClosed(info: AdInfo?) = provider.main(
        RewardClosedAction(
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
            loadTimeout
        )
    )

    // The click also gets uiReleased alongside completion and the SDK info.
    override fun onVideoAdClicked(info: AdInfo) = provider.main(
        RewardClickedAction(
            cleaned,
            completion,
            provider,
            trace,
            info,
            uiReleased
        )
    )

    // Receives the widest set of holders: the verified instance and journal given for this ad,
    // shown and shownId from play start, plus report, saved, closeSource and the full cleanup set.
    override fun onVideoRewarded(info: AdInfo, rewardInfo: WMRewardInfo?) = provider.main(
        RewardRewardedAction(
            cleaned,
            info,
            shown,
            shownId,
            currentInfo,
            rewardInfo,
            verified,
            journal,
            provider,
            trace,
            completion,
            report,
            closeSource,
            saved,
            uiReleased,
            loadTimeout,
            closeTimer,
            taskObserver,
            observer,
            ad
        )
    )
}
