/*
 * Builds one rewarded-ad session for the ToBid provider. It creates the SDK ad object and
 * allocates the Ref cells that the listeners, the show action, the cleanup and the load timeout
 * all read and write. It then registers those objects, starts the timeout and asks the SDK to
 * load. The companion steps turn the shared cells into a single outcome. close records the first
 * close source and either waits for a reward result or decides at once, finishDecision saves the
 * reward and reports one final show state, and cleanup tears the session down once. The cleaned
 * flag makes close, finishDecision and cleanup return early after teardown.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity

import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdRequest
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardSdkJournal
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.data.auth.AccountAccessState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RewardLoadAction(private val ticket: Long, private val provider: ToBidAdProvider, private val verified: RewardVerification, private val activity: Activity, private val placementId: String, private val trace: AdValueTrace?, private val placementKey: String, private val onLoadStateChanged: (AdLoadState) -> Unit) : () -> Unit {
    override fun invoke() {
        // If provider.rewardTicket no longer equals this action's ticket, nothing is created or
        // loaded.
        if (ticket != provider.rewardTicket) return
        // The user id and callbackToken go to the SDK as request extras. If callbackToken is null,
        // checkNotNull throws before any provider state is changed.
        val reward = WMRewardAd(activity, WMRewardAdRequest(placementId, verified.userId, mapOf("callbackToken" to checkNotNull(verified.callbackToken))))
        // The ad is stored before the listeners are set, so the identity checks in cleanup and
        // close (provider.reward === ad) can tell this session's ad apart from a later one.
        provider.reward = reward
        // Each cell below is passed by reference to several collaborators, so a flag set by one of
        // them is seen by all the others.
        val loaded = Ref.BooleanRef()
        val loadJob = Ref.ObjectRef<Job?>()
        val done = Ref.BooleanRef()
        val cleaned = Ref.BooleanRef()
        val shown = Ref.BooleanRef()
        val hostRunnable = Ref.ObjectRef<Runnable?>()
        val currentInfo = Ref.ObjectRef<AdInfo?>()
        val taskObserver = Ref.ObjectRef<RewardTaskObserver?>()
        val returnObserver = Ref.ObjectRef<RewardAdReturnObserver?>()
        val pendingReward = Ref.ObjectRef<RewardVerification?>()
        val persisted = Ref.BooleanRef()
        val closeSource = Ref.ObjectRef<String?>()
        val shownId = Ref.ObjectRef<String?>()
        val sdkJournal = RewardSdkJournal()
        val loadJournal = ToBidLoadJournal()
        val completion = RewardCompletion()
        // Cleanup, both listeners and the show action receive the same cells and the same reward
        // object, and cleanup destroys that object.
        provider.rewardCleanup = RewardLoadCleanup(closeSource, pendingReward, cleaned, loadJob, hostRunnable, provider, taskObserver, returnObserver, completion, reward)
        reward.setAdSourceStatusListener(RewardSourceStatusListener(provider, cleaned, loaded, loadJournal))
        reward.setRewardAdListener(ToBidRewardAdListener(provider, cleaned, activity, loaded, loadJob, placementKey, trace, loadJournal, onLoadStateChanged, hostRunnable, taskObserver, returnObserver, completion, reward, done, currentInfo, shownId, shown, closeSource, pendingReward, persisted, verified, sdkJournal))
        provider.rewardShow = ShowRewardAdAction(cleaned, reward, provider, taskObserver, returnObserver, closeSource, pendingReward, completion, hostRunnable, trace, currentInfo, done, persisted, loadJob)
        // Fail the load if the SDK never reports back
        loadJob.element = provider.scope.launch { awaitLoadTimeout(loaded, placementKey, provider, trace, loadJournal, onLoadStateChanged, cleaned, loadJob, hostRunnable, taskObserver, returnObserver, completion, reward) }
        provider.emit(trace, "load_started")
        // loadAd is called last, so any callback from it finds the listeners, the cleanup and the
        // timeout job already in place.
        reward.loadAd()
    }

    /** The steps every reward action shares; each takes the session's Ref cells. */
    companion object {
        // Hands the pending reward to onRewardVerified at most once. A throwing callback returns
        // false and leaves saved unset, so a later call retries.
        fun persist(saved: Ref.BooleanRef, report: Ref.ObjectRef<RewardVerification?>, provider: ToBidAdProvider): Boolean {
            if (saved.element) return true
            val result = report.element ?: return false
            return runCatching {
                provider.onRewardVerified.invoke(result)
                saved.element = true
                true
            }.getOrDefault(false)
        }

        /**
         * Teardown runs at most once. Setting cleaned first makes later or re-entrant calls
         * return, and then the timeout job, the pending close timer, both observers and the
         * completion are released.
         */
        fun cleanup(
            cleaned: Ref.BooleanRef,
            loadTimeout: Ref.ObjectRef<Job?>,
            closeTimer: Ref.ObjectRef<Runnable?>,
            provider: ToBidAdProvider,
            taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
            observer: Ref.ObjectRef<RewardAdReturnObserver?>,
            completion: RewardCompletion,
            ad: WMRewardAd?,
        ) {
            if (cleaned.element) return
            cleaned.element = true
            loadTimeout.element?.cancel()
            closeTimer.element?.let(provider.handler::removeCallbacks)
            taskObserver.element?.close()
            observer.element?.close()
            completion.close()
            // The provider slots are cleared only if they still hold this ad, so a newer session's
            // ad and show action are left alone.
            if (provider.reward === ad) {
                provider.reward = null
                provider.rewardShow = null
            }
            // An exception from destroy is caught, and cleaned is already true either way.
            runCatching { ad?.destroy() }
        }

        fun finishDecision(
            cleaned: Ref.BooleanRef,
            report: Ref.ObjectRef<RewardVerification?>,
            provider: ToBidAdProvider,
            trace: AdValueTrace?,
            currentInfo: Ref.ObjectRef<AdInfo?>,
            closeSource: Ref.ObjectRef<String?>,
            uiReleased: Ref.BooleanRef,
            completion: RewardCompletion,
            saved: Ref.BooleanRef,
            loadTimeout: Ref.ObjectRef<Job?>,
            closeTimer: Ref.ObjectRef<Runnable?>,
            taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
            observer: Ref.ObjectRef<RewardAdReturnObserver?>,
            ad: WMRewardAd,
        ) {
            if (cleaned.element) return
            // The reward counts as verified only if a report exists, onRewardVerified accepted it,
            // and AccountAccessState.blocked holds null.
            val verified = report.element != null && persist(saved, report, provider) && AccountAccessState.blocked.value == null
            provider.emit(trace, "close", currentInfo.element, mapOf("closeSource" to closeSource.element.orEmpty()))
            cleanup(cleaned, loadTimeout, closeTimer, provider, taskObserver, observer, completion, ad)
            // The close event and cleanup may run before uiReleased is set elsewhere; finish is
            // still sent only once.
            if (uiReleased.element) return
            uiReleased.element = true
            // The cases are checked in order: a saved report gives Reward with the report's price
            // data, and an unsaved report gives a save-failure Failed. With no report, a playback
            // failure gives a playback Failed, and otherwise the result is Closed. For example, if
            // a report is present but onRewardVerified throws, persist returns false and the state
            // is Failed.
            provider.finish(if (verified) AdShowState.Reward("待服务端确认", 0, report.element?.priceEvidence, report.element?.ecpmObservation) else if (report.element != null) AdShowState.Failed("观看记录保存失败，请稍后重试") else if (completion.playbackFailed) AdShowState.Failed("广告播放异常，请稍后重试") else AdShowState.Closed)
        }

        fun close(
            cleaned: Ref.BooleanRef,
            closeSource: Ref.ObjectRef<String?>,
            observer: Ref.ObjectRef<RewardAdReturnObserver?>,
            report: Ref.ObjectRef<RewardVerification?>,
            completion: RewardCompletion,
            provider: ToBidAdProvider,
            ad: WMRewardAd,
            taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
            closeTimer: Ref.ObjectRef<Runnable?>,
            trace: AdValueTrace?,
            currentInfo: Ref.ObjectRef<AdInfo?>,
            uiReleased: Ref.BooleanRef,
            saved: Ref.BooleanRef,
            loadTimeout: Ref.ObjectRef<Job?>,
            source: String,
        ) {
            // Only the first close is handled, because once closeSource is set, later sources are
            // ignored.
            if (cleaned.element || closeSource.element != null) return
            closeSource.element = source
            observer.element?.close()
            // With neither a report nor a playback failure the outcome is still unknown, so the
            // session stays open instead of finishing.
            if (report.element == null && !completion.playbackFailed) {
                // The provider slots are cleared now. When cleanup runs later, its own identity
                // check fails and skips this step.
                if (provider.reward === ad) {
                    provider.reward = null
                    provider.rewardShow = null
                }
                // retainDecision receives a 120 000 ms limit and a RewardTimeoutAction built from
                // the same session cells.
                taskObserver.element?.retainDecision(120_000L, RewardTimeoutAction(provider, trace, currentInfo, cleaned, report, closeSource, uiReleased, completion, saved, loadTimeout, closeTimer, taskObserver, observer, ad))
                // No reward result yet: release the UI after a short wait while verification may still arrive
                closeTimer.element = Runnable {
                    // The runnable does nothing if cleanup or a finish already happened. Setting
                    // uiReleased makes a later finishDecision skip its own finish call.
                    if (cleaned.element || uiReleased.element) return@Runnable
                    uiReleased.element = true
                    provider.emit(trace, "reward_pending", currentInfo.element)
                    provider.finish(AdShowState.AwaitingVerification)
                }
                // The runnable is posted on provider.handler for 5 000 ms, and cleanup removes it
                // through closeTimer if the session ends first.
                provider.handler.postDelayed(closeTimer.element!!, 5_000L)
                return
            }
            // A report or a playback failure already exists, so the decision is made right away.
            finishDecision(cleaned, report, provider, trace, currentInfo, closeSource, uiReleased, completion, saved, loadTimeout, closeTimer, taskObserver, observer, ad)
        }
    }
}
