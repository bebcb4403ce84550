/*
 * Loads a rewarded video for one placement and builds the mutable cells that its listener, show
 * action, cleanup action and load watchdog all share. invoke creates the ad, tags it with the
 * verification's user id and callback token, and registers it on the provider. It then wires every
 * collaborator to the same cells, starts the watchdog and loads. The companion functions form the
 * close path: close latches the first close source, finishDecision persists any verification and
 * releases the UI once, and cleanup tears everything down once behind the cleaned flag.
 */
package com.evbetor.ugnix.ads.taku

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.rewardvideo.api.ATRewardVideoAd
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
import org.json.JSONObject

internal class TakuRewardLoadAction(
    private val activity: Activity,
    private val placementId: String,
    private val provider: TakuAdProvider,
    private val verification: RewardVerification,
    private val trace: AdValueTrace,
    private val onLoadStateChanged: (AdLoadState) -> Unit
) : () -> Unit {
    /**
     * Every Ref cell is created fresh per invoke, so each load has its own state, while all
     * collaborators receive the same cell objects and see each other's writes (for example
     * cleaned).
     */
    override fun invoke() {
        // Becoming provider.reward lets cleanup and close later check whether this ad is still the
        // current one before clearing the provider's fields.
        val ad = ATRewardVideoAd(activity, placementId).also { provider.reward = it }
        // The token is wrapped as JSON, and the same string is also handed to RewardShowAction
        // below.
        val customData = JSONObject().put("callbackToken", verification.callbackToken).toString()
        ad.setLocalExtra(mapOf(
            "user_id" to verification.userId, "user_custom_data" to customData
        ))
        // cleaned guards one-shot teardown, uiReleased keeps provider.finish to at most one call,
        // and decided marks a verification that has already been persisted.
        val finished = Ref.BooleanRef(); val cleaned = Ref.BooleanRef(); val decided = Ref.BooleanRef(); val uiReleased = Ref.BooleanRef()
        val shown = Ref.BooleanRef(); val verificationRef = Ref.ObjectRef<RewardVerification?>(); val info = Ref.ObjectRef<ATAdInfo?>()
        val cleanupJob = Ref.ObjectRef<Job?>(); val timeoutRunnable = Ref.ObjectRef<Runnable?>(); val shownId = Ref.ObjectRef<String?>()
        val taskObserver = Ref.ObjectRef<RewardTaskObserver?>(); val returnObserver = Ref.ObjectRef<RewardAdReturnObserver?>(); val closeSource = Ref.ObjectRef<String?>()
        val journal = RewardSdkJournal(); val completion = RewardCompletion()
        ad.setAdListener(RewardVideoListener(provider, cleaned, activity, finished, cleanupJob, trace, onLoadStateChanged, timeoutRunnable, taskObserver, returnObserver, completion, ad, uiReleased, info, shownId, shown, closeSource, verificationRef, decided, journal, verification))
        // Cleanup and show are published on the provider so other callers can trigger them; both
        // capture the cells built above.
        provider.rewardCleanup = RewardCleanupAction(closeSource, verificationRef, cleaned, cleanupJob, timeoutRunnable, provider, taskObserver, returnObserver, completion, ad)
        provider.rewardShow = RewardShowAction(cleaned, ad, provider, taskObserver, returnObserver, customData, closeSource, verificationRef, completion, timeoutRunnable, trace, info, uiReleased, decided, cleanupJob)
        // The watchdog starts before load() in the job cell that cleanup cancels.
        cleanupJob.element = provider.scope.launch { LoadTimeoutWatcher(finished, provider, trace, onLoadStateChanged, cleaned, cleanupJob, timeoutRunnable, taskObserver, returnObserver, completion, ad).run() }
        // load() is called only after the listener, the actions and the watchdog are in place, so
        // callbacks from the load find them ready.
        provider.emit(trace, "load_started"); ad.load()
    }

    companion object {
        /**
         * Returns true at once if already decided. Otherwise it calls onRewardVerified with the
         * verification and sets decided only if that call doesn't throw, so a failed attempt can
         * be retried later. With no verification it returns false.
         */
        fun persist(decided: Ref.BooleanRef, verificationRef: Ref.ObjectRef<RewardVerification?>, provider: TakuAdProvider): Boolean =
            if (decided.element) true else verificationRef.element?.let { runCatching { provider.onRewardVerified(it); decided.element = true; true }.getOrDefault(false) } ?: false

        fun cleanup(
            cleaned: Ref.BooleanRef, cleanupJob: Ref.ObjectRef<Job?>, timeoutRunnable: Ref.ObjectRef<Runnable?>, provider: TakuAdProvider,
            taskObserver: Ref.ObjectRef<RewardTaskObserver?>, returnObserver: Ref.ObjectRef<RewardAdReturnObserver?>, completion: RewardCompletion, ad: ATRewardVideoAd
        ) {
            // Repeat calls do nothing once cleaned is set.
            if (!cleaned.element) {
                cleaned.element = true; cleanupJob.element?.cancel(); timeoutRunnable.element?.let { provider.handler.removeCallbacks(it) }
                // Provider fields are cleared only if they still point to this ad, so a newer load
                // is left untouched; any exception from destroyAd is swallowed.
                taskObserver.element?.close(); returnObserver.element?.close(); completion.close(); if (provider.reward == ad) { provider.reward = null; provider.rewardShow = null }; runCatching { ad.destroyAd() }
            }
        }

        fun finishDecision(
            cleaned: Ref.BooleanRef, verificationRef: Ref.ObjectRef<RewardVerification?>, provider: TakuAdProvider, trace: AdValueTrace?,
            info: Ref.ObjectRef<ATAdInfo?>, closeSource: Ref.ObjectRef<String?>, uiReleased: Ref.BooleanRef, completion: RewardCompletion,
            decided: Ref.BooleanRef, cleanupJob: Ref.ObjectRef<Job?>, timeoutRunnable: Ref.ObjectRef<Runnable?>,
            taskObserver: Ref.ObjectRef<RewardTaskObserver?>, returnObserver: Ref.ObjectRef<RewardAdReturnObserver?>, ad: ATRewardVideoAd
        ) {
            if (!cleaned.element) {
                // saved needs a verification, a successful persist and no blocked account state.
                // For example, a verification that persists while the account is blocked gives
                // saved false, and the UI then gets the save-failure state.
                val saved = verificationRef.element != null && persist(decided, verificationRef, provider) && AccountAccessState.blocked.value == null
                provider.emit(trace, "close", info.element, mapOf("closeSource" to closeSource.element.orEmpty())); cleanup(cleaned, cleanupJob, timeoutRunnable, provider, taskObserver, returnObserver, completion, ad)
                // The outcome is chosen in order: Reward awaiting server confirmation with price
                // evidence, then save failure, then playback failure, then Closed. uiReleased is
                // checked because the visibility timeout may already have finished the UI.
                if (!uiReleased.element) { uiReleased.element = true; provider.finish(if (saved) AdShowState.Reward("待服务端确认", 0, verificationRef.element?.priceEvidence, verificationRef.element?.ecpmObservation) else if (verificationRef.element != null) AdShowState.Failed("观看记录保存失败，请稍后重试") else if (completion.playbackFailed) AdShowState.Failed("广告播放异常，请稍后重试") else AdShowState.Closed) }
            }
        }

        fun close(
            cleaned: Ref.BooleanRef, closeSource: Ref.ObjectRef<String?>, returnObserver: Ref.ObjectRef<RewardAdReturnObserver?>,
            verificationRef: Ref.ObjectRef<RewardVerification?>, completion: RewardCompletion, provider: TakuAdProvider, ad: ATRewardVideoAd,
            taskObserver: Ref.ObjectRef<RewardTaskObserver?>, timeoutRunnable: Ref.ObjectRef<Runnable?>, trace: AdValueTrace,
            info: Ref.ObjectRef<ATAdInfo?>, uiReleased: Ref.BooleanRef, decided: Ref.BooleanRef, cleanupJob: Ref.ObjectRef<Job?>, source: String
        ) {
            // closeSource acts as a latch, so only the first close counts, and nothing happens
            // after cleanup.
            if (!cleaned.element && closeSource.element == null) {
                closeSource.element = source; returnObserver.element?.close()
                // A verification or a playback failure means the outcome is already known, so it
                // settles now instead of waiting.
                if (verificationRef.element != null || completion.playbackFailed) finishDecision(cleaned, verificationRef, provider, trace, info, closeSource, uiReleased, completion, decided, cleanupJob, timeoutRunnable, taskObserver, returnObserver, ad) else {
                    // No verified reward yet: keep the ad alive for the server decision and release the UI after a short wait.
                    if (provider.reward == ad) { provider.reward = null; provider.rewardShow = null }
                    // Waits up to 120000 ms (2 minutes) for the server decision; expiry runs
                    // RewardTimeoutClose.
                    taskObserver.element?.retainDecision(120000L, RewardTimeoutClose(provider, trace, info, cleaned, verificationRef, closeSource, uiReleased, completion, decided, cleanupJob, timeoutRunnable, taskObserver, returnObserver, ad))
                    // After 5000 ms, if nothing has cleaned up or released the UI, this reports
                    // AwaitingVerification so the screen doesn't hang during the longer decision
                    // wait.
                    val visibilityTimeout = Runnable { if (!cleaned.element && !uiReleased.element) { uiReleased.element = true; provider.emit(trace, "reward_pending", info.element); provider.finish(AdShowState.AwaitingVerification) } }
                    // Stored in timeoutRunnable so cleanup can remove it from the handler if a
                    // decision arrives first.
                    timeoutRunnable.element = visibilityTimeout; provider.handler.postDelayed(visibilityTimeout, 5000L)
                }
            }
        }
    }
}
