/*
 * Adapts the CSJ mediation SDK to the app's AdProvider contract for rewarded, interstitial,
 * splash, banner, feed and draw ads. Every load goes through start, which checks the page, account
 * and consent, waits for CsjSdk.ready, and then runs the SDK request on the main-thread scope.
 * Per-type ticket counters let a load callback tell that a newer request or destroy has replaced
 * it. Full-screen shows take a display token through acquire and return it in finish, which also
 * hands the caller its final show state. Rewarded shows keep local flags so that close, skip,
 * reward and error callbacks can arrive in any order and still settle the show once.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.evbetor.ugnix.ads.AdActivityReturnObserver
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDimensions
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdPlatform
import com.evbetor.ugnix.ads.AdProvider
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTelemetry
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.GromoreSdkOptions
import com.evbetor.ugnix.ads.RewardAdDiagnostics
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardDisplaySnapshot
import com.evbetor.ugnix.ads.RewardEcpmObservation
import com.evbetor.ugnix.ads.RewardPriceEvidence
import com.evbetor.ugnix.ads.RewardSdkJournal
import com.evbetor.ugnix.ads.RewardSdkReport
import com.evbetor.ugnix.ads.RewardSourceIdentity
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.ads.advancedRewardStage
import com.evbetor.ugnix.ads.rewardSdkDiagnostics
import com.evbetor.ugnix.ads.publicCustomAdData
import com.evbetor.ugnix.ads.taskValidityMillis
import kotlin.jvm.internal.Ref
import com.evbetor.ugnix.data.auth.AccountAccessState
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** CSJ adapter. */
public class ByteDanceAdProvider(
    private val telemetry: AdValueTelemetry? = null,
    private val onRewardVerified: (RewardVerification) -> Unit = {},
    private val rewardDecisionWaitMillis: Long = 5_000L,
    private val rewardRetentionMillis: Long = 120_000L,
    private val onRewardCancelled: (RewardVerification) -> Unit = {},
    private val onRewardStage: (RewardVerification, RewardSdkReport) -> Unit = { _, _ -> }
) : AdProvider {
    // Stored by initialize and passed to CsjSdk.ready and telemetry; it stays empty until
    // initialize has run.
    private var appId = ""
    // Set by configureSdk and replaced by a verification's own options in loadRewardAd when that
    // verification carries any; it supplies user info and the mediation slot settings.
    internal var sdkOptions: GromoreSdkOptions? = null
    // Main-thread scope; the SupervisorJob keeps one failed load coroutine from cancelling the
    // others, and destroy cancels the whole scope.
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    // Used by main() and by the reward decision timeout to post work onto the main looper.
    private val handler = Handler(Looper.getMainLooper())
    // Once true, alive() is false for every activity, so no later load or show proceeds.
    internal var destroyed = false
    // Raised by each reward load and by destroy; a load callback delivers only if its captured
    // ticket still matches. For example, after two quick loads the first listener holds 1 while
    // this is 2, so it destroys its ad.
    internal var rewardTicket = 0
    // Same superseding counter for interstitial loads; it is handed to InterstitialLoadAction
    // together with the captured ticket.
    internal var interstitialTicket = 0
    // Display token from AdDisplayCoordinator held while a full-screen show runs; finish releases
    // it and clears it.
    internal var fullToken: String? = null
    // Callback that receives a show's final state; finish clears it before invoking it, so a
    // re-entrant finish reaches no callback.
    private var terminal: ((AdShowState) -> Unit)? = null
    private var rewardSessionId: String? = null
    private var rewardVerification: RewardVerification? = null
    // Elapsed-realtime deadline in milliseconds for the reward task; 0 means unset.
    private var rewardTaskDeadline = 0L
    private var rewardTrace: AdValueTrace? = null
    private var interstitialTrace: AdValueTrace? = null
    // Loaded rewarded ad waiting to be shown; a new load, the show's cleanup or destroy clears it.
    internal var reward: TTRewardVideoAd? = null
    internal var interstitial: TTFullScreenVideoAd? = null
    internal var splash: CSJSplashAd? = null
    internal var splashHost: FrameLayout? = null
    // Listener of the reward load in flight, cancelled when a new load or destroy replaces it.
    internal var rewardLoad: RewardVideoLoadListener? = null
    // Cleanup of the current rewarded show, so a new load or destroy can tear that show down.
    private var rewardCleanup: (() -> Unit)? = null
    private var rewardReturn: RewardAdReturnObserver? = null
    private var interstitialReturn: AdActivityReturnObserver? = null
    // Teardown for each inline host view, run when the host detaches or on destroy.
    internal val inlineCleanup = mutableMapOf<View, () -> Unit>()
    // Weakly keyed, so detached hosts can still be collected; a load that starts after its host
    // was detached sees the host here and stops.
    internal val disposedHosts = Collections.newSetFromMap(WeakHashMap<View, Boolean>())

    override val platform: AdPlatform
        get() = AdPlatform.BYTEDANCE

    // Only stores the options; start and the slot builders read them on the next load.
    override fun configureSdk(options: GromoreSdkOptions?) {
        sdkOptions = options
    }

    // Runs on the main thread and throws IllegalStateException when the page is gone or the
    // account is blocked. Otherwise it readies the SDK with the verification's user info and asks
    // the mediation manager to preload this placement's reward slot.
    override suspend fun preloadRewardSession(
        activity: Activity,
        placementId: String,
        verification: RewardVerification
    ) {
        withContext(Dispatchers.Main.immediate) {
            if (!alive(activity) || AccountAccessState.blocked.value != null) {
                throw IllegalStateException("页面或账号已失效")
            }
            CsjSdk.ready(activity, appId, verification.sdkOptions?.userInfo)
            TTAdSdk.getMediationManager().preload(
                activity,
                listOf(MediationPreloadRequestInfo(
                    7,
                    rewardAdSlot(placementId, verification),
                    listOf(placementId)
                )),
                1,
                2
            )
            // Recorded only after the preload call has returned without throwing.
            RewardAdDiagnostics.record(activity, verification.sessionId, "sdk_initial_preload")
        }
    }

    // Only stores the app id; the SDK itself is readied later by CsjSdk.ready inside each load.
    override fun initialize(activity: Activity, appId: String) {
        this.appId = appId
    }

    // False after destroy and whenever no ad is held or the mediation manager does not report
    // ready.
    override fun rewardIsReady(): Boolean =
        !destroyed && reward?.mediationManager?.isReady == true

    // Each SDK read is wrapped in runCatching, so an SDK exception yields "unknown", null ids or
    // an empty cache list instead of throwing.
    override fun rewardSourceIdentity(): RewardSourceIdentity {
        // Prefer the reported network name, falling back to the custom adapter name.
        fun network(info: MediationAdEcpmInfo?): String =
            info?.sdkName?.takeUnless { it.isBlank() || it == "unknown" }
                ?: info?.customSdkName
                ?: "unknown"

        val manager = reward?.mediationManager
        val best = runCatching { manager?.bestEcpm }.getOrNull()
        val cached = runCatching { manager?.cacheList?.map { network(it) } }.getOrNull()
        // For example, if sdkName is "unknown" and customSdkName is "x", the network is "x"; if
        // both are null, it is "unknown".
        return RewardSourceIdentity(network(best), best?.slotId, best?.requestId, cached ?: emptyList())
    }

    // Only ever moves the deadline earlier: with 100_000 held and 90_000 passed in, it becomes
    // 90_000, while an unset 0 simply takes the new value. loadRewardAd resets it for each load.
    override fun constrainRewardTaskDeadline(deadline: Long) {
        rewardTaskDeadline = if (rewardTaskDeadline > 0L) minOf(rewardTaskDeadline, deadline) else deadline
    }

    // Runs the block inline on the main thread; from any other thread it posts the block, which
    // then runs after the caller returns.
    internal fun main(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post { block() }
    }

    internal fun alive(activity: Activity) =
        !destroyed && !activity.isFinishing && !activity.isDestroyed

    // Reports Loading synchronously, then in the scope checks page, account and consent in that
    // order and awaits CsjSdk.ready. After the wait it runs the block only if the activity is
    // still alive. The messages passed to error(...) become the Failed text.
    private fun start(
        activity: Activity,
        state: (AdLoadState) -> Unit,
        trace: AdValueTrace? = null,
        block: () -> Unit
    ) {
        state(AdLoadState.Loading)
        scope.launch {
            try {
                if (!alive(activity)) error("页面已关闭")
                if (AccountAccessState.blocked.value != null) error("账号暂不可用")
                if (!AdConsent.accepted(activity)) error("请先同意隐私政策")
                CsjSdk.ready(activity, appId, sdkOptions?.userInfo)
                if (alive(activity)) block()
            } catch (_: TimeoutCancellationException) {
                trace?.failed("广告初始化超时")
                if (alive(activity)) state(AdLoadState.Failed("广告初始化超时，请重试"))
            } catch (exception: CancellationException) {
                // Other cancellations, such as scope.cancel in destroy, end the coroutine without
                // any failure being reported.
                throw exception
            } catch (exception: Exception) {
                trace?.failed(exception.message ?: "广告初始化失败")
                // No state is sent once the page has gone; the trace still records the failure.
                if (alive(activity)) state(AdLoadState.Failed(exception.message ?: "暂无广告，请重试"))
            }
        }
    }

    override fun loadRewardAd(
        activity: Activity,
        placementId: String,
        verification: RewardVerification?,
        onLoadStateChanged: (AdLoadState) -> Unit
    ) {
        // Every call supersedes the previous one: the ticket moves on, the pending listener is
        // cancelled, and the previous show's cleanup runs before the old ad is destroyed.
        val ticket = ++rewardTicket
        rewardLoad?.cancel(); rewardLoad = null
        rewardCleanup?.invoke(); reward?.mediationManager?.destroy(); reward = null
        // Even when no verification is given, the earlier ad has already been discarded, so
        // nothing stays ready.
        if (verification == null) {
            onLoadStateChanged(AdLoadState.Failed("请从答题、红包群或签到入口观看广告"))
            return
        }
        rewardSessionId = verification.sessionId
        // The previous options are kept when the verification carries none.
        sdkOptions = verification.sdkOptions ?: sdkOptions
        rewardVerification = verification
        // The task window restarts with each load; constrainRewardTaskDeadline can only shorten it
        // afterwards.
        rewardTaskDeadline = SystemClock.elapsedRealtime() + verification.taskValidityMillis()
        val trace = telemetry?.begin(appId, placementId, "rewarded", verification.sessionId, verification.entryPoint)
        rewardTrace = trace
        start(activity, onLoadStateChanged, trace) {
            // A load failure reaches the caller only while this request is still the current one.
            val listener = RewardVideoLoadListener({ message ->
                main {
                    trace?.failed(message)
                    if (alive(activity) && ticket == rewardTicket) onLoadStateChanged(AdLoadState.Failed(message))
                }
            }) { ad ->
                main {
                    // No one else owns an ad from a stale or orphaned request, so it is destroyed
                    // here.
                    if (!alive(activity) || ticket != rewardTicket) {
                        ad.mediationManager?.destroy()
                        return@main
                    }
                    reward = ad
                    // The ad is kept even when it is not ready, but the caller gets Failed;
                    // showRewardAd checks readiness again before showing.
                    val ready = ad.mediationManager?.isReady == true
                    RewardAdDiagnostics.record(
                        activity,
                        verification.sessionId,
                        "load_finished_ready=$ready"
                    )
                    onLoadStateChanged(
                        if (ready) AdLoadState.Success
                        else AdLoadState.Failed("广告尚未完成加载，请稍后重试")
                    )
                }
            }
            rewardLoad = listener
            trace?.emit("load_started") { null }
            TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(
                rewardAdSlot(placementId, verification),
                listener
            )
        }
    }

    // Returns true only when the page is alive, the account is not blocked and the coordinator
    // grants a token; the token and callback are then stored for finish. On refusal the callback
    // has already received Failed, so the caller should just return.
    internal fun acquire(activity: Activity, type: AdType, callback: (AdShowState) -> Unit): Boolean {
        if (!alive(activity) || AccountAccessState.blocked.value != null) {
            callback(AdShowState.Failed("当前页面或账号不可展示广告"))
            return false
        }
        return AdDisplayCoordinator.acquire(type)?.also {
            fullToken = it
            terminal = callback
        }?.let { true } ?: run {
            callback(AdShowState.Failed("请先完成当前操作后重试"))
            false
        }
    }

    // Closes both return observers, releases the token, and captures and clears the callback
    // before invoking it, so the state is delivered after all shared display state is released.
    internal fun finish(state: AdShowState) {
        rewardReturn?.close(); rewardReturn = null
        interstitialReturn?.close(); interstitialReturn = null
        val callback = terminal
        terminal = null
        AdDisplayCoordinator.release(fullToken)
        fullToken = null
        callback?.invoke(state)
    }

    // Builds a state machine for one show from local flags and closures. Close, skip, reward,
    // error and activity-return callbacks all run on the main thread and converge on finishAd,
    // releaseStoppedUi, cancelEarlySkip or the decision timeout. cleaned marks SDK teardown and
    // finished marks that the caller has had its state; the two can be set at different times.
    override fun showRewardAd(activity: Activity, onShowStateChanged: (AdShowState) -> Unit) {
        val ad = reward
        if (ad == null || ad.mediationManager?.isReady != true) {
            onShowStateChanged(AdShowState.Failed("广告未就绪，请重新加载"))
            return
        }
        if (!acquire(activity, AdType.REWARD, onShowStateChanged)) return
        val completion = RewardCompletion()
        val journal = RewardSdkJournal()
        val verification = rewardVerification
        val trace = rewardTrace
        val shownPrice: () -> MediationAdEcpmInfo? = { ad.mediationManager?.showEcpm }
        val downloads = trace?.downloads(shownPrice)
        runCatching { ad.setDownloadListener(RewardDownloadListener(downloads, completion)) }
        var cleaned = false
        var finished = false
        var closeSource: String? = null
        var decisionTimeout: Runnable? = null
        // The observer gets the time left until the deadline, floored at 0, or 30 * 60 * 1000 =
        // 1_800_000 ms when no deadline is set.
        val taskObserver = RewardTaskObserver(
            activity,
            if (rewardTaskDeadline > 0L) {
                (rewardTaskDeadline - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
            } else {
                30L * 60L * 1000L
            }
        )
        // Set once a valid reward is accepted; from then on capturePrice stops updating, which
        // freezes the price evidence at reward time.
        var rewardedVerification: RewardVerification? = null
        var reportSaved = false
        var cleanupHook: (() -> Unit)? = null
        var returnObserver: RewardAdReturnObserver? = null
        val appContext = activity.applicationContext
        var priceEvidence: RewardPriceEvidence? = null
        var rewardEcpm: RewardEcpmObservation? = null
        // Keeps the first display identity seen; capture returns false when a later observation
        // differs from it.
        val snapshot = RewardDisplaySnapshot()
        val extras = linkedMapOf<String, String>()

        fun log(stage: String) {
            RewardAdDiagnostics.record(appContext, verification?.sessionId, stage)
        }

        fun closeReturnObserver() {
            returnObserver?.close()
            if (rewardReturn === returnObserver) rewardReturn = null
            returnObserver = null
        }

        // Merges the accumulated extras with the event's own; on a key clash the event's value
        // wins.
        fun emit(event: String, extra: Map<String, String> = emptyMap()) {
            trace?.emitSnapshot(event, rewardEcpm, extras + extra)
        }

        // Every SDK getter is wrapped so that an exception reads as null. The snapshot decides
        // whether a new observation still belongs to the same display before rewardEcpm and
        // priceEvidence are refreshed from it.
        fun capturePrice(stage: String) {
            if (rewardedVerification != null) return
            val info = runCatching { ad.mediationManager?.showEcpm }.getOrNull()
            val sourceName = runCatching { info?.sdkName }.getOrNull()
                ?.takeUnless { it.isBlank() || it == "unknown" }
                ?: runCatching { info?.customSdkName }.getOrNull()
            val observation = RewardEcpmObservation.capture(
                runCatching { info?.ecpm }.getOrNull(),
                runCatching { info?.requestId }.getOrNull(),
                runCatching { info?.slotId }.getOrNull(),
                sourceName,
                "7.8.1.4",
                stage
            )
            val captured = snapshot.capture(
                observation,
                runCatching { ad.mediaExtraInfo?.get("rs_info") as? String }.getOrNull()
            )
            if (!captured) {
                log("display_identity_changed stage=$stage")
            }
            if (captured && info != null) {
                // Keeps only non-blank values of at most 128 characters with no control
                // characters; putIfAbsent keeps the first value seen across stages.
                fun field(key: String, read: () -> Any?) {
                    val value = runCatching(read).getOrNull()?.toString() ?: return
                    if (value.isBlank() || value.length > 128 || value.any { it < ' ' }) return
                    extras.putIfAbsent(key, value)
                }
                field("ritType") { info.ritType }
                field("subRitType") { info.subRitType }
                field("reqBiddingType") { info.reqBiddingType }
                field("levelTag") { info.levelTag }
                field("customSdkName") { info.customSdkName }
                field("segmentId") { info.segmentId }
                field("scenarioId") { info.scenarioId }
                field("channel") { info.channel }
                field("subChannel") { info.subChannel }
                field("abTestId") { info.abTestId }
                field("discount") { info.discount }
                // Unlike field(), this putAll overwrites earlier keys with the latest custom data.
                extras.putAll(
                    publicCustomAdData(
                        runCatching { info.customData }.getOrNull(),
                        verification?.sdkOptions?.customDataFields.orEmpty()
                    )
                )
            }
            rewardEcpm = snapshot.observation
            priceEvidence = snapshot.evidence
        }

        // Idempotent: it returns true once onRewardVerified has returned normally. If that
        // callback throws, reportSaved stays false and a later call tries again; without an
        // accepted reward it returns false.
        fun saveReport(): Boolean {
            if (reportSaved) return true
            val rewarded = rewardedVerification ?: return false
            return runCatching {
                onRewardVerified(rewarded)
                reportSaved = true
                true
            }.getOrElse {
                log("completion_save_pending")
                emit("reward_report_failed")
                false
            }
        }

        // Runs once. Shared fields are cleared only while they still point at this show's hook and
        // ad, so a newer load's state is left alone.
        fun cleanup() {
            if (cleaned) return
            cleaned = true
            decisionTimeout?.let(handler::removeCallbacks)
            decisionTimeout = null
            taskObserver.close()
            completion.close()
            if (rewardCleanup === cleanupHook) rewardCleanup = null
            if (reward === ad) reward = null
            runCatching { ad.mediationManager?.destroy() }
                .onFailure { log("cleanup_failed") }
        }

        // Reads the completion flags before cleanup closes completion, and still runs cleanup even
        // when the caller was already told AwaitingVerification.
        fun finishAd(source: String) {
            if (cleaned) return
            closeReturnObserver()
            capturePrice("close")
            emit("close", mapOf("closeSource" to source))
            val awaitingMayStart =
                completion.mayAwaitRewardValidation || completion.awaitingRewardValidation
            val rejected = completion.validationRejected
            val playbackFailed = completion.playbackFailed
            // Saving is attempted only when a reward was accepted; completed also requires that
            // the account is not blocked.
            val completed = rewardedVerification != null &&
                saveReport() &&
                AccountAccessState.blocked.value == null
            log("close source=$source completed=$completed price=${priceEvidence != null}")
            cleanup()
            if (finished) return
            finished = true
            // Checked in order. For example, a reward that arrived but whose report threw maps to
            // the save-failure message; a close with none of these flags set gives Closed.
            finish(
                when {
                    completed -> AdShowState.Reward("待服务端确认", 0, priceEvidence, rewardEcpm)
                    rewardedVerification != null && !reportSaved ->
                        AdShowState.Failed("观看记录保存失败，请稍后重试")
                    rejected -> AdShowState.Failed("该广告异常，请重新领取")
                    playbackFailed -> AdShowState.Failed("广告播放异常，请稍后重试")
                    awaitingMayStart -> AdShowState.Failed("广告奖励确认超时，请稍后重试")
                    else -> AdShowState.Closed
                }
            )
        }

        // Applies only when completion reports a cancel before any reward. It notifies
        // onRewardCancelled, where a failure is only logged, then tears down and sends Closed if
        // the caller has not had a state yet.
        fun cancelEarlySkip(): Boolean {
            if (cleaned || !completion.cancelledBeforeReward) return false
            log("reward_cancelled")
            emit("reward_cancelled")
            if (verification != null) {
                runCatching { onRewardCancelled(verification) }
                    .onFailure { log("cancellation_save_failed") }
            }
            closeReturnObserver()
            cleanup()
            if (!finished) {
                finished = true
                finish(AdShowState.Closed)
            }
            return true
        }

        // Lets the caller move on with AwaitingVerification once playback has stopped, while the
        // SDK objects and task observer stay alive for the reward decision.
        fun releaseStoppedUi() {
            if (cancelEarlySkip()) return
            if (!finished && completion.playbackStopped) {
                finished = true
                decisionTimeout?.let(handler::removeCallbacks)
                decisionTimeout = null
                emit("reward_pending")
                finish(AdShowState.AwaitingVerification)
            }
        }

        // The first close wins: closeSource records it and blocks later closes, and
        // onRewardArrived uses it to finish a close that came before the reward.
        fun closeAd(source: String) {
            if (cleaned || destroyed || closeSource != null) return
            closeSource = source
            closeReturnObserver()
            if (cancelEarlySkip()) return
            if (completion.canReceiveReward) {
                // The reward decision may still arrive after close; keep the task until it settles.
                if (reward === ad) reward = null
                log("close_waiting source=$source")
                capturePrice("close")
                emit("close", mapOf("closeSource" to source))
                // The task observer gets rewardRetentionMillis, 120_000 by default, with finishAd
                // as its settle action.
                taskObserver.retainDecision(rewardRetentionMillis) { finishAd(source) }
                if (completion.playbackStopped) {
                    releaseStoppedUi()
                } else {
                    // While the video still plays, the caller gets AwaitingVerification after
                    // rewardDecisionWaitMillis, 5_000 by default; the reward decision or the
                    // retention then runs the cleanup.
                    val runnable = Runnable {
                        if (!cleaned && !finished) {
                            finished = true
                            emit("reward_pending")
                            finish(AdShowState.AwaitingVerification)
                        }
                    }
                    handler.postDelayed(runnable, rewardDecisionWaitMillis)
                    decisionTimeout = runnable
                }
            } else {
                finishAd(source)
            }
        }

        // Stored so that loadRewardAd and destroy can run this show's cleanup; the identity check
        // in cleanup relies on this exact instance.
        cleanupHook = { cleanup() }
        rewardCleanup = cleanupHook
        // Returning to the activity counts as a close with the source "activity_return".
        returnObserver = RewardAdReturnObserver(activity) { closeAd("activity_return") }
        rewardReturn = returnObserver
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            // Captures the price before marking the token shown, so the "show" event carries it.
            override fun onAdShow() = main {
                if (cleaned || destroyed) return@main
                capturePrice("show")
                AdDisplayCoordinator.shown(fullToken)
                emit("show")
                onShowStateChanged(AdShowState.Showing)
            }

            // A click marks the task as started in completion before the caller hears Clicked.
            override fun onAdVideoBarClick() = main {
                if (!cleaned) {
                    completion.taskStarted()
                    emit("click")
                    onShowStateChanged(AdShowState.Clicked)
                }
            }

            override fun onAdClose() = main { closeAd("on_ad_close") }

            override fun onVideoComplete() = main {
                if (!cleaned) {
                    completion.videoComplete()
                    capturePrice("video_complete")
                    emit("video_complete")
                }
            }

            // completion.fail() sets playbackFailed before finishAd, which selects the
            // playback-failure branch unless a reward was already accepted.
            override fun onVideoError() = main {
                if (cleaned) return@main
                log("video_error")
                emit("video_error")
                completion.fail()
                finishAd("video_error")
            }

            // Left empty; the reward outcome is taken only from onRewardArrived.
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {}

            override fun onRewardArrived(valid: Boolean, type: Int, extra: Bundle?) = main {
                // Every arrival is journaled and sent on to telemetry, even one that grants nothing.
                val record = journal.next(if (valid) "reward" else "reward_rejected", rewardSdkDiagnostics(valid, type, extra))
                if (!cleaned) capturePrice("reward")
                trace?.emitRewardCallback(record, rewardEcpm, extras)
                // Stops unless completion accepts this arrival, and also after cleanup or when
                // there is no verification.
                if (cleaned || verification == null || !completion.rewardArrived(valid)) return@main
                // The saved report carries the price seen at the reward and this callback's record.
                rewardedVerification = verification.copy(priceEvidence = priceEvidence, ecpmObservation = rewardEcpm, sdkReward = record)
                log("reward_arrived")
                emit("reward_arrived")
                // The stage callback runs only when advanced reward is enabled and the record maps
                // to a stage; a throw is logged and the reward flow continues.
                if (verification.sdkOptions?.advancedReward?.enabled == true && advancedRewardStage(record) != null) {
                    runCatching { onRewardStage(verification, record) }.onFailure { log("stage_save_pending") }
                }
                // A close that came before the reward is finished now.
                closeSource?.let { finishAd(it) }
            }

            // A skip updates completion, which can make the stopped-playback or early-cancel paths
            // apply.
            override fun onSkippedVideo() = main {
                if (cleaned) return@main
                emit("skip")
                completion.skip()
                // A close requested while the video still ran is released now that playback stopped.
                if (closeSource != null) releaseStoppedUi()
            }
        })
        // If showing throws synchronously, cleanup sets cleaned, so any late SDK callback is
        // ignored and the caller gets Failed.
        try {
            ad.showRewardVideoAd(activity)
        } catch (_: Exception) {
            cleanup()
            finish(AdShowState.Failed("广告展示失败，请重试"))
        }
    }

    // The trace starts before the ticket moves on; the previous interstitial is destroyed, and
    // InterstitialLoadAction gets the ticket to detect a newer load.
    override fun loadInterstitialAd(activity: Activity, placementId: String, onLoadStateChanged: (AdLoadState) -> Unit) {
        val trace = telemetry?.begin(appId, placementId, "interstitial"); interstitialTrace = trace
        val ticket = ++interstitialTicket
        interstitial?.mediationManager?.destroy(); interstitial = null
        start(activity, onLoadStateChanged, trace) {
            InterstitialLoadAction(ticket, this, trace, activity, placementId, onLoadStateChanged)()
        }
    }

    // Simpler than the rewarded path: closed and shown flags ensure Showing is sent at most once
    // and the close runs once.
    override fun showInterstitialAd(activity: Activity, onShowStateChanged: (AdShowState) -> Unit) {
        val ad = interstitial
        if (ad == null || ad.mediationManager?.isReady != true) { onShowStateChanged(AdShowState.Failed("广告未就绪，请重试")); return }
        if (!acquire(activity, AdType.INTERSTITIAL, onShowStateChanged)) return
        val trace = interstitialTrace
        val price: () -> MediationAdEcpmInfo? = { ad.mediationManager?.showEcpm }
        if (trace != null) runCatching { ad.setDownloadListener(trace.downloads(price)) }
        var closed = false
        var shown = false
        // Also called from closeAd, so a close without a show callback still reports Showing
        // before Closed.
        fun markShown() {
            if (closed || shown) return
            shown = true
            AdDisplayCoordinator.shown(fullToken)
            onShowStateChanged(AdShowState.Showing)
        }
        fun closeAd() {
            if (closed) return
            markShown()
            trace?.emit("close", price)
            closed = true
            interstitialReturn?.close(); interstitialReturn = null
            if (interstitial === ad) interstitial = null
            ad.mediationManager?.destroy()
            finish(AdShowState.Closed)
        }
        (activity as? LifecycleOwner)?.let { owner ->
            interstitialReturn = AdActivityReturnObserver(owner) { closeAd() }
        }
        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() = main {
                markShown()
                trace?.emit("show", price)
            }
            override fun onAdVideoBarClick() = main { trace?.emit("click", price); onShowStateChanged(AdShowState.Clicked) }
            // Emitted on the SDK's calling thread, unlike the callbacks wrapped in main.
            override fun onVideoComplete() { trace?.emit("video_complete", price) }
            override fun onAdClose() = main { closeAd() }
            override fun onSkippedVideo() {}
        })
        // On a synchronous failure the ad is dropped and destroyed, and finish releases the token
        // with Failed.
        try { ad.showFullScreenVideoAd(activity) }
        catch (_: Exception) {
            interstitial = null
            ad.mediationManager?.destroy()
            finish(AdShowState.Failed("插屏展示失败，请重试"))
        }
    }

    // No ticket is kept for splash; SplashLoadAction gets the provider, trace and both callbacks.
    override fun loadSplashAd(
        activity: Activity,
        placementId: String,
        onLoadStateChanged: (AdLoadState) -> Unit,
        onShowStateChanged: (AdShowState) -> Unit
    ) {
        val trace = telemetry?.begin(appId, placementId, "splash")
        start(activity, onLoadStateChanged, trace) {
            SplashLoadAction(activity, placementId, this, trace, onLoadStateChanged, onShowStateChanged)()
        }
    }

    // A full-width, wrap-content container. On detach, unless retainUntilRelease is set, it is
    // marked disposed and unregistered, and its inline cleanup runs and is removed.
    private fun host(activity: Activity, retainUntilRelease: Boolean = false): FrameLayout = FrameLayout(activity).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {}

            override fun onViewDetachedFromWindow(view: View) {
                if (retainUntilRelease) return
                disposedHosts.add(view)
                AdDisplayCoordinator.unregister(view)
                inlineCleanup.remove(view)?.invoke()
            }
        })
    }

    // The host is retained across detach. For example, at density 3 with widthPx 1200 and a 1080 x
    // 2340 window, the width is min(1200, 1080, 1080) = 1080 and the height is min(2340, 150) =
    // 150 before AdDimensions.fit runs with 7.2. The express size is then given in dp by dividing
    // by density.
    override fun createBannerAdView(activity: Activity, placementId: String, widthPx: Int, onLoadStateChanged: (AdLoadState) -> Unit): View {
        val container = host(activity, retainUntilRelease = true); val trace = telemetry?.begin(appId, placementId, "banner")
        start(activity, onLoadStateChanged, trace) {
            if (container in disposedHosts) return@start
            val bounds = AdDimensions.window(activity)
            val density = activity.resources.displayMetrics.density
            val size = AdDimensions.fit(
                minOf(widthPx, bounds.width, (360 * density).toInt()).coerceAtLeast(1),
                minOf(bounds.height, (50 * density).toInt()).coerceAtLeast(1), 7.2
            )
            // Shared by the load listener, its render steps and the timeout: the first of timeout,
            // failure and content ready settles the request; later outcomes are ignored.
            val stopped = Ref.BooleanRef()
            val attached = Ref.BooleanRef()
            val ready = Ref.BooleanRef()
            val timeout = Ref.ObjectRef<Job?>()
            timeout.element = scope.launch {
                bannerLoadTimeout(stopped, this@ByteDanceAdProvider, activity, container, placementId, trace, timeout, onLoadStateChanged)
            }
            val adSlot = AdSlot.Builder().setCodeId(placementId)
                .setImageAcceptedSize(size.width, size.height)
                .setExpressViewAcceptedSize(size.width / density, size.height / density)
                .setAdCount(1).setMediationAdSlot(mediationAdSlotBuilder(sdkOptions).build()).build()
            Log.d("AdBanner", "Banner request placement=$placementId size=${size.width}x${size.height}")
            trace?.emit("load_started") { null }
            TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, BannerAdLoadListener(
                this@ByteDanceAdProvider, stopped, activity, container, placementId, trace, timeout, onLoadStateChanged,
                attached, density, size, size, ready
            ))
        }
        return container
    }

    override fun createFeedAdView(activity: Activity, placementId: String, widthPx: Int, onLoadStateChanged: (AdLoadState) -> Unit): View =
        createNativeAdView(activity, placementId, widthPx, 0, AdType.FEED, onLoadStateChanged)

    override fun createDrawAdView(activity: Activity, placementId: String, widthPx: Int, heightPx: Int, onLoadStateChanged: (AdLoadState) -> Unit): View =
        createNativeAdView(activity, placementId, widthPx, heightPx, AdType.DRAW, onLoadStateChanged)

    private fun createNativeAdView(
        activity: Activity,
        placementId: String,
        widthPx: Int,
        heightPx: Int,
        type: AdType,
        onLoadStateChanged: (AdLoadState) -> Unit
    ): View {
        val container = host(activity); val trace = telemetry?.begin(appId, placementId, if (type == AdType.DRAW) "draw" else "feed")
        start(activity, onLoadStateChanged, trace) {
            // A feed or draw host that detached before the SDK was ready gets no request.
            if (container in disposedHosts) return@start
            val bounds = AdDimensions.window(activity)
            val width = widthPx.coerceIn(1, bounds.width)
            // Feed height is 16:9 of the width with integer division: 1080 * 9 / 16 = 607. Draw
            // clamps the requested height to the window.
            val height = if (type == AdType.DRAW) heightPx.coerceIn(1, bounds.height) else (width * 9 / 16).coerceAtLeast(1)
            // Shared by the load listener, its render steps and the timeout: the first outcome
            // settles the request, and the others see it.
            val settled = Ref.BooleanRef()
            val timeout = Ref.ObjectRef<Job?>()
            timeout.element = scope.launch {
                awaitNativeAdTimeout(settled, this@ByteDanceAdProvider, activity, container, trace, timeout, onLoadStateChanged)
            }
            val slot = AdSlot.Builder().setCodeId(placementId)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(width / activity.resources.displayMetrics.density, 0f)
                .setAdCount(1)
                .setMediationAdSlot(mediationAdSlotBuilder(sdkOptions)
                    .setMuted(type != AdType.DRAW)
                    .build()).build()
            TTAdSdk.getAdManager().createAdNative(activity)
                .also { trace?.emit("load_started") { null } }
                .run {
                    if (type == AdType.DRAW) loadDrawFeedAd(slot, DrawFeedAdLoadListener(
                        this@ByteDanceAdProvider, settled, activity, container, trace, timeout, onLoadStateChanged, width, type, height
                    )) else loadFeedAd(slot, FeedAdLoadListener(
                        this@ByteDanceAdProvider, settled, activity, container, trace, timeout, onLoadStateChanged, width, type, height
                    ))
                }
        }
        return container
    }

    // Only choosing a dislike reason closes the ad, and that close runs on the main thread;
    // showing or cancelling the dialog does nothing.
    internal fun dislike(close: () -> Unit) = object : TTAdDislike.DislikeInteractionCallback {
        override fun onShow() {}

        override fun onSelected(position: Int, value: String?, enforce: Boolean) = main { close() }

        override fun onCancel() {}
    }

    // Marks the provider destroyed and cancels the scope before tearing down, and moves both
    // tickets on so that in-flight listeners discard their results.
    override fun destroy() {
        rewardLoad?.cancel(); rewardLoad = null
        rewardReturn?.close(); rewardReturn = null
        interstitialReturn?.close(); interstitialReturn = null
        destroyed = true
        scope.cancel()
        rewardTicket++
        interstitialTicket++
        try {
            rewardCleanup?.invoke()
            runCatching { reward?.mediationManager?.destroy() }; reward = null
            runCatching { interstitial?.mediationManager?.destroy() }; interstitial = null
            runCatching { splash?.mediationManager?.destroy() }; splash = null
            (splashHost?.parent as? ViewGroup)?.removeView(splashHost); splashHost = null
            // Iterates over a copy because the cleanups can change inlineCleanup during the loop.
            inlineCleanup.toMap().forEach { (host, cleanup) ->
                AdDisplayCoordinator.unregister(host)
                runCatching { cleanup() }
            }
            inlineCleanup.clear()
        } finally {
            // Runs in finally, so a caller still waiting on a show gets Closed even if teardown
            // throws.
            finish(AdShowState.Closed)
        }
    }
}
