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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * One load-and-show attempt of a rewarded ad; the shared Ref flags tie this action, its listeners
 * and its show and cleanup actions together.
 */
internal class RewardLoadAction(private val ticket: Long, private val provider: ToBidAdProvider, private val verified: RewardVerification, private val activity: Activity, private val placementId: String, private val trace: AdValueTrace, private val placementKey: String, private val onLoadStateChanged: (AdLoadState) -> Unit) : () -> Unit {
    override fun invoke() {
        // Bail out when a newer request has replaced this ticket, before any SDK object is
        // created.
        if (ticket != provider.rewardTicket) return
        // checkNotNull throws here if the verification carries no callback token, so nothing is
        // loaded without one.
        val reward = WMRewardAd(activity, WMRewardAdRequest(placementId, verified.userId, mapOf("callbackToken" to checkNotNull(verified.callbackToken))))
        provider.reward = reward
        val loaded = Ref.BooleanRef()
        val loadJob = Ref.ObjectRef<Job?>()
        val done = Ref.BooleanRef()
        val cleaned = Ref.BooleanRef()
        val closed = Ref.BooleanRef()
        val hostRunnable = Ref.ObjectRef<Runnable?>()
        val currentInfo = Ref.ObjectRef<AdInfo?>()
        val taskObserver = Ref.ObjectRef<RewardTaskObserver?>()
        val returnObserver = Ref.ObjectRef<RewardAdReturnObserver?>()
        val pendingReward = Ref.ObjectRef<RewardVerification?>()
        val persisted = Ref.BooleanRef()
        val closeSource = Ref.ObjectRef<String?>()
        val cachedInfo = Ref.ObjectRef<AdInfo?>()
        val sdkJournal = RewardSdkJournal()
        val loadJournal = ToBidLoadJournal()
        val completion = RewardCompletion()
        // Hands the pending reward to onRewardVerified at most once. A throwing callback returns
        // false and leaves persisted unset, so a later call retries.
        fun persist(): Boolean {
            if (persisted.element) return true
            val result = pendingReward.element ?: return false
            return runCatching {
                provider.onRewardVerified.invoke(result)
                persisted.element = true
                true
            }.getOrDefault(false)
        }
        // Runs once. Provider fields are cleared only while they still point at this ad, so a
        // newer attempt's ad stays attached.
        fun cleanup() {
            if (cleaned.element) return
            cleaned.element = true
            loadJob.element?.cancel()
            hostRunnable.element?.let(provider.handler::removeCallbacks)
            taskObserver.element?.close()
            returnObserver.element?.close()
            completion.close()
            if (provider.reward === reward) {
                provider.reward = null
                provider.rewardShow = null
            }
            runCatching { reward.destroy() }
        }
        fun finishDecision() {
            if (cleaned.element) return
            // A reward is reported only when it was saved and the account is not blocked; a reward
            // that could not be saved becomes a failure.
            val verified = pendingReward.element != null && persist() && AccountAccessState.blocked.value == null
            provider.emit(trace, "close", currentInfo.element, mapOf("closeSource" to closeSource.element.orEmpty()))
            cleanup()
            // The close event and cleanup may run before done is set elsewhere; finish is still
            // sent only once.
            if (done.element) return
            done.element = true
            provider.finish(if (verified) AdShowState.Reward("待服务端确认", 0, pendingReward.element?.priceEvidence, pendingReward.element?.ecpmObservation) else if (pendingReward.element != null) AdShowState.Failed("观看记录保存失败，请稍后重试") else if (completion.playbackFailed) AdShowState.Failed("广告播放异常，请稍后重试") else AdShowState.Closed)
        }
        fun close(source: String) {
            // Only the first close source counts; later closes are ignored.
            if (cleaned.element || closeSource.element != null) return
            closeSource.element = source
            returnObserver.element?.close()
            // No reward and no playback failure yet: the ad is detached now, but the task observer
            // keeps the decision open for up to 120 seconds.
            if (pendingReward.element == null && !completion.playbackFailed) {
                if (provider.reward === reward) {
                    provider.reward = null
                    provider.rewardShow = null
                }
                taskObserver.element?.retainDecision(120_000L, RewardCloseRetainAction(provider, trace, currentInfo, cleaned, pendingReward, closeSource, done, completion, persisted, loadJob, hostRunnable, taskObserver, returnObserver, reward))
                // No reward result yet: release the UI after a short wait while verification may still arrive
                hostRunnable.element = Runnable {
                    if (cleaned.element || done.element) return@Runnable
                    done.element = true
                    provider.emit(trace, "reward_pending", currentInfo.element)
                    provider.finish(AdShowState.AwaitingVerification)
                }
                // After 5 seconds the UI gets AwaitingVerification unless cleanup or a finish came
                // first.
                provider.handler.postDelayed(hostRunnable.element!!, 5_000L)
                return
            }
            finishDecision()
        }
        provider.rewardCleanup = RewardCleanupAction(currentInfo, pendingReward, cleaned, loadJob, hostRunnable, provider, taskObserver, returnObserver, completion, reward)
        reward.setAdSourceStatusListener(RewardSourceStatusListener(provider, cleaned, loaded, loadJournal))
        reward.setRewardAdListener(RewardAdListenerImpl(provider, cleaned, activity, loaded, loadJob, placementKey, trace, loadJournal, onLoadStateChanged, hostRunnable, taskObserver, returnObserver, completion, reward, closed, cachedInfo, closeSource, done, currentInfo, pendingReward, persisted, verified, sdkJournal))
        provider.rewardShow = RewardShowAction(cleaned, reward, provider, taskObserver, returnObserver, currentInfo, pendingReward, completion, hostRunnable, trace, cachedInfo, closed, persisted, loadJob)
        // Fail the load if the SDK never reports back
        loadJob.element = provider.scope.launch { withTimeoutOrNull(15_000L) { while (!loaded.element && loadJournal.state == null) delay(250L) }; if (!cleaned.element && !loaded.element) { val current = loadJournal.state; hostRunnable.element = Runnable { if (cleaned.element || loaded.element) return@Runnable; cleanup(); val error = RuntimeException(current?.message ?: "ToBid reward load timed out"); provider.emit(trace, "load_failed", null, mapOf("reason" to (current?.code ?: "timeout"))); onLoadStateChanged.invoke(AdLoadState.Failed(provider.error(error))) }; provider.handler.post(hostRunnable.element!!) } }
        provider.emit(trace, "load_started")
        // Started last, so the listeners, show action and timeout exist before any SDK callback
        // can arrive.
        reward.loadAd()
    }
}
