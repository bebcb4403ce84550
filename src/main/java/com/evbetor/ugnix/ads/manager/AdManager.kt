/*
 * Manages ad configuration, loading and display, with a separate pipeline for rewarded-ad
 * sessions. Placement configs are fetched from the backend into a state flow, and one is chosen
 * per ad type. A platform provider is built for the chosen config, and each load runs in a
 * main-thread coroutine tracked per type, so a new load or a cancel replaces the previous one. A
 * rewarded session becomes a PreparedReward whose lazy load may be cached in rewardPreload with an
 * expiry timer; playSession later takes it, signals display demand, awaits the load, activates and
 * authorizes the session, and shows it. Inline views return an empty container at once, fill it
 * asynchronously, and register a disposer that runs on detach, on releaseInline or on destroy.
 */
package com.evbetor.ugnix.ads.manager

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import com.evbetor.ugnix.ads.AdConfigData
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDeviceIdentity
import com.evbetor.ugnix.ads.AdDimensions
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdPlatform
import com.evbetor.ugnix.ads.AdProvider
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.AdValueTelemetry
import com.evbetor.ugnix.ads.DeviceRiskGate
import com.evbetor.ugnix.ads.GromoreSdkOptions
import com.evbetor.ugnix.ads.GromoreUserInfo
import com.evbetor.ugnix.ads.QuizAdResult
import com.evbetor.ugnix.ads.RewardAdCooldown
import com.evbetor.ugnix.ads.RewardAdDiagnostics
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.ads.RewardAdPermissions
import com.evbetor.ugnix.ads.RewardConfirmationService
import com.evbetor.ugnix.ads.RewardPreloadCache
import com.evbetor.ugnix.ads.RewardPreloadOpportunities
import com.evbetor.ugnix.ads.RewardPreloadPolicy
import com.evbetor.ugnix.ads.RewardPreloadTrace
import com.evbetor.ugnix.ads.RewardPreparation
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.ads.authorizeRewardSource
import com.evbetor.ugnix.ads.awaitRewardPreloadDemand
import com.evbetor.ugnix.ads.rewardAccountId
import com.evbetor.ugnix.ads.rewardPreparationKey
import com.evbetor.ugnix.ads.taskValidityMillis
import com.evbetor.ugnix.ads.validAdConfiguration
import com.evbetor.ugnix.ads.bytedance.ByteDanceAdProvider
import com.evbetor.ugnix.ads.taku.TakuAdProvider
import com.evbetor.ugnix.ads.tobid.ToBidAdProvider
import com.evbetor.ugnix.cleancard.CleanCardRepository
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.AccountAccessState
import com.evbetor.ugnix.data.auth.TokenStore
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import retrofit2.HttpException

/**
 * 对外统一入口：负责配置刷新、广告位优先级、标准广告会话与 SDK 生命周期管理。
 */
class AdManager @Inject constructor(
    internal val riskGate: DeviceRiskGate,
    internal val api: ApiService,
    private val confirmations: RewardConfirmationService,
    private val telemetry: AdValueTelemetry,
    private val preloadPolicy: RewardPreloadPolicy,
    private val cleanCard: CleanCardRepository
) {
    /**
     * Replaced as a whole by each refresh; selection and configurationKey read whatever list is
     * current, so an empty server response leaves no usable configuration.
     */
    private val _adConfigs = MutableStateFlow<List<AdConfigData>>(emptyList())
    val adConfigs: StateFlow<List<AdConfigData>> = _adConfigs

    /**
     * SupervisorJob keeps one failed launch from cancelling its siblings; Main.immediate resumes
     * every coroutine here on the main thread, which the plain maps and vars below depend on.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * At most one live provider per full-screen ad type; load, cancelSplash and cancelInterstitial
     * destroy the old provider before removing or replacing it.
     */
    internal val providers = mutableMapOf<AdType, AdProvider>()
    /**
     * The coroutine loading each ad type; load cancels any previous job for the same type before
     * launching a new one.
     */
    private val jobs = mutableMapOf<AdType, Job>()
    /**
     * Keyed by the FrameLayout container that createInline returns; each path removes the entry
     * before invoking it, so a disposer runs at most once through these paths.
     */
    internal val inlineDisposers = mutableMapOf<View, () -> Unit>()
    /**
     * Holds the single cached reward preparation, matched by session id, account id and device id,
     * with an expiry on the monotonic elapsedRealtime clock so wall-clock changes do not affect
     * it.
     */
    internal val rewardPreload = RewardPreloadCache<PreparedReward>(SystemClock::elapsedRealtime, PreparedReward::dispose)
    /**
     * Throttles repeated starts per preparation key: tryStart returns false while a key is still
     * inside its window, for example 30 000 ms for unbound preloads.
     */
    private val preloadOpportunities = RewardPreloadOpportunities(SystemClock::elapsedRealtime)
    /**
     * Session id currently in playSession; while it is non-null, a second playback is refused and
     * no new preload or preparation starts.
     */
    internal var playingReward: String? = null
    /**
     * Timer that drops the cached reward once its expiry passes; cacheReward keeps only one, and
     * it is cancelled whenever that entry is released or taken.
     */
    private var rewardExpiryJob: Job? = null
    /**
     * The one in-flight unbound preparation request, shared by the red-packet and quiz entries;
     * only one of them can be fetching at a time.
     */
    private var packetPreloadJob: Job? = null
    /**
     * Records which entry packetPreloadJob serves, so each release function cancels only its own
     * request; it stays set after the job ends until a release clears it.
     */
    private var pendingPreloadEntry: String? = null

    /** 是否启用按用户意图的激励预加载。 */
    fun intentPreloadEnabled(): Boolean = preloadPolicy.enabled()

    /** 可见红包是否允许提前预热。 */
    fun canWarmVisiblePacket(): Boolean = preloadPolicy.canWarmPacket()

    fun notePacketIntent() {
        preloadPolicy.notePacketIntent()
    }

    /**
     * Returns the cached session id only when the entry was prepared unbound for "red-packet", has
     * not failed, and belongs to this exact Activity instance and login token. A page that is
     * closing, missing consent or a blocked account releases the packet preload as a side effect.
     */
    fun preparedPacketSessionId(activity: Activity): String? {
        if (activity.isFinishing || activity.isDestroyed || !AdConsent.accepted(activity) || AccountAccessState.blocked.value != null) {
            releasePacketPreload()
            return null
        }
        // Lookup is by the current account and device, so an entry made for another account or
        // device yields null here.
        val entry = rewardPreload.peek(
            rewardAccountId(TokenStore.get(activity)),
            AdDeviceIdentity.oaid.orEmpty()
        ) ?: return null
        // Quiz-bound or session-bound entries are left in the cache untouched; only red-packet
        // entries are judged below.
        if (entry.value.unboundEntry != "red-packet") return null
        // 加载失败过的预备会话不再复用，直接释放。
        if (entry.value.retryAfter != null) {
            releaseRewardSession(entry.sessionId)
            return null
        }
        // Identity comparison (==) on the weakly held Activity, so a recreated page of the same
        // screen does not reuse the entry.
        if (entry.value.activity.get() == activity && entry.value.loginToken == TokenStore.get(activity)) return entry.sessionId
        // An entry for another page or an older token is dropped, together with any red-packet
        // request still pending.
        releasePacketPreload()
        return null
    }

    /**
     * Same checks as preparedPacketSessionId, applied to entries prepared for the "quiz" entry.
     */
    private fun preparedQuizSessionId(activity: Activity): String? {
        if (activity.isFinishing || activity.isDestroyed || !AdConsent.accepted(activity) || AccountAccessState.blocked.value != null) {
            releaseQuizPreload()
            return null
        }
        val entry = rewardPreload.peek(
            rewardAccountId(TokenStore.get(activity)),
            AdDeviceIdentity.oaid.orEmpty()
        ) ?: return null
        if (entry.value.unboundEntry != "quiz") return null
        if (entry.value.retryAfter != null) {
            releaseRewardSession(entry.sessionId)
            return null
        }
        if (entry.value.activity.get() == activity && entry.value.loginToken == TokenStore.get(activity)) return entry.sessionId
        releaseQuizPreload()
        return null
    }

    /**
     * Fast path first. Otherwise waits up to 2 s for whichever unbound request is in flight (it
     * may be for either entry), then checks again. The timeout does not cancel the job, and with
     * no job the second check runs at once.
     */
    suspend fun awaitPreparedQuizSessionId(activity: Activity): String? {
        preparedQuizSessionId(activity)?.let { return it }
        packetPreloadJob?.let { job ->
            withTimeoutOrNull(2_000) { job.join() }
        }
        return preparedQuizSessionId(activity)
    }

    /**
     * Drops the cached entry only if it was prepared for "quiz", and cancels the pending request
     * only if that request is for "quiz".
     */
    fun releaseQuizPreload() {
        rewardPreload.peekForRelease()?.takeIf { it.value.unboundEntry == "quiz" }?.let { releaseRewardSession(it.sessionId) }
        if (pendingPreloadEntry == "quiz") {
            packetPreloadJob?.cancel()
            packetPreloadJob = null
            pendingPreloadEntry = null
        }
    }

    fun preloadQuizReward(activity: Activity, opportunityId: String) {
        preloadUnboundReward(activity, "quiz", opportunityId)
    }

    /**
     * Red-packet counterpart of awaitPreparedQuizSessionId, with the same 2 s bound on waiting for
     * the shared preload job.
     */
    suspend fun awaitPreparedPacketSessionId(activity: Activity): String? {
        preparedPacketSessionId(activity)?.let { return it }
        packetPreloadJob?.let { job ->
            withTimeoutOrNull(2_000) { job.join() }
        }
        return preparedPacketSessionId(activity)
    }

    /**
     * Cancels a pending red-packet request before releasing the cache, so a network call already
     * in progress cannot cache a new entry afterwards.
     */
    fun releasePacketPreload() {
        if (pendingPreloadEntry == "red-packet") {
            packetPreloadJob?.cancel()
            packetPreloadJob = null
            pendingPreloadEntry = null
        }
        // Matches on the packet flag, which is true exactly when the preparation's entry point was
        // "red-packet", the same value stored in unboundEntry.
        rewardPreload.peekForRelease()?.takeIf { it.value.packet }?.let { releaseRewardSession(it.sessionId) }
    }

    /** 为红包入口预加载尚未绑定的激励会话。 */
    fun preloadPacketReward(activity: Activity, opportunityId: String) {
        preloadUnboundReward(activity, "red-packet", opportunityId)
    }

    /**
     * Speculative preparation for an entry with no bound session yet. Every gate failure,
     * including a refused assertAllowed, returns silently. It also returns when that entry is
     * already prepared or when any unbound request is running for either entry. The preparation
     * key is throttled for 30 s, so repeated calls for the same page and opportunity within that
     * window do nothing.
     */
    private fun preloadUnboundReward(activity: Activity, entry: String, opportunityId: String) {
        if (opportunityId.isBlank() || activity.isFinishing || activity.isDestroyed ||
            AdDisplayCoordinator.fullscreenActive || playingReward != null ||
            !AdDisplayCoordinator.appResumed ||
            AdDisplayCoordinator.rewardPreparationBlocked ||
            AccountAccessState.blocked.value != null ||
            !AdConsent.accepted(activity) || rewardAccountId(TokenStore.get(activity)) == null
        ) return
        runCatching { AdDisplayCoordinator.assertAllowed(AdType.REWARD) }.getOrElse { return }
        // The prepared lookups can release a stale entry as a side effect before the decision
        // below.
        val prepared = if (entry == "quiz") preparedQuizSessionId(activity) else preparedPacketSessionId(activity)
        if (prepared != null || packetPreloadJob?.isActive == true) return
        val preloadKey = rewardPreparationKey(activity, "preload:$entry:$opportunityId")
        if (!preloadOpportunities.tryStart(preloadKey, 30_000L)) return
        pendingPreloadEntry = entry
        // The request runs asynchronously. A response with no data or no session id ends quietly,
        // and the page is checked again because it may have closed while the request was in
        // flight.
        packetPreloadJob = scope.launch {
            try {
                val preparation = api.prepareAdSession(entry).data ?: return@launch
                val preparedSessionId = preparation.verification?.sessionId ?: return@launch
                if (activity.isFinishing || activity.isDestroyed) return@launch
                // Passing the preparation lets newRewardRequest skip getAdSession, and sets
                // unboundEntry and packet from its entry point.
                cacheReward(activity, preparedSessionId, preparation)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // 预加载失败时静默结束，展示时会重新请求。
            }
        }
    }

    /** 为指定会话提前准备激励广告。 */
    fun prepareRewardSession(activity: Activity, sessionId: String) {
        // Same page, consent, account and resume gates as the unbound preload, but not the
        // rewardPreparationBlocked check; checkPreparationStillNeeded applies that check later
        // inside the load.
        if (activity.isFinishing || activity.isDestroyed || playingReward != null ||
            AdDisplayCoordinator.fullscreenActive || !AdDisplayCoordinator.appResumed ||
            !AdConsent.accepted(activity) || AccountAccessState.blocked.value != null ||
            rewardAccountId(TokenStore.get(activity)) == null
        ) return
        runCatching { AdDisplayCoordinator.assertAllowed(AdType.REWARD) }.getOrElse { return }
        val current = rewardPreload.peek(
            rewardAccountId(TokenStore.get(activity)),
            AdDeviceIdentity.oaid.orEmpty()
        )
        // Skips work when this session is already cached for the same page and token and either
        // loaded without failure or is still cooling down. Example: a failure at 100 000 ms sets
        // retryAfter to 115 000; a call at 110 000 returns here, while one at 116 000 prepares
        // again.
        if (current != null && current.sessionId == sessionId &&
            current.value.activity.get() == activity &&
            current.value.loginToken == TokenStore.get(activity)
        ) {
            // 已有可用的准备结果，或失败后仍在冷却期内。
            val retryAfter = current.value.retryAfter
            if (retryAfter == null || SystemClock.elapsedRealtime() < retryAfter) return
        }
        val prepareKey = rewardPreparationKey(activity, "session:$sessionId")
        // The key for this session must not be inside its throttle window; cacheReward records the
        // same key, so an earlier preparation of this session can block a repeat.
        if (!preloadOpportunities.tryStart(prepareKey)) return
        // Unbound preloads are cleared and their pending requests cancelled so they cannot cache
        // over this session afterwards.
        releasePacketPreload()
        releaseQuizPreload()
        // With no preparation given, the load fetches the session itself through getAdSession.
        cacheReward(activity, sessionId)
    }

    /** 释放与该会话对应的预加载内容。 */
    fun releaseRewardSession(sessionId: String) {
        // Acts only when the cache currently holds this session id; the expiry timer belongs to
        // that one entry, so it is cancelled along with it.
        if (rewardPreload.peekForRelease()?.sessionId == sessionId) {
            rewardExpiryJob?.cancel()
            rewardExpiryJob = null
            rewardPreload.discard(sessionId)
        }
    }

    /**
     * Caches a speculative load for a session and starts it. The expiry uses the preparation's
     * expiresInMillis clamped to 1–90 s, or 90 s by default. For example, 300 000 becomes 90 000
     * and 200 becomes 1 000.
     */
    internal fun cacheReward(
        activity: Activity,
        sessionId: String,
        preparation: RewardPreparation? = null
    ) {
        // The result is ignored; this only records the session key so prepareRewardSession will
        // not start the same session again within the window.
        preloadOpportunities.tryStart(rewardPreparationKey(activity, "session:$sessionId"))
        val reward = newRewardRequest(activity, sessionId, preparation, preparing = true)
        val expiry = SystemClock.elapsedRealtime() +
            (preparation?.expiresInMillis ?: 90_000L).coerceIn(1_000L, 90_000L)
        rewardPreload.put(
            RewardPreloadCache.Entry(sessionId, reward.userId, reward.deviceId, expiry, reward)
        )
        rewardExpiryJob?.cancel()
        // The timer discards only if the cached value is still this exact object (===), so a newer
        // entry stored for the same session id survives an old timer.
        rewardExpiryJob = scope.launch {
            delay((expiry - SystemClock.elapsedRealtime()).coerceAtLeast(0L))
            if (rewardPreload.peekForRelease()?.value === reward) rewardPreload.discard(sessionId)
        }
        // The lazy load starts only after the entry and its timer exist, so lookups can find it
        // while it loads.
        reward.loading.start()
    }

    /**
     * Prefers the config embedded in the session; "pangle" and "bytedance" both map to BYTEDANCE.
     * An unknown platform or a blank app or placement id makes it refresh and select from the
     * server list instead, throwing PlacementDisabledException when nothing matches. Either source
     * must then pass validAdConfiguration.
     */
    internal suspend fun rewardConfiguration(verification: RewardVerification): AdConfigData {
        val prepared = verification.config?.let { config ->
            val platform = when (config.platform) {
                "pangle" -> AdPlatform.BYTEDANCE
                "bytedance" -> AdPlatform.BYTEDANCE
                "gromore" -> AdPlatform.GROMORE
                "tobid" -> AdPlatform.TOBID
                "taku" -> AdPlatform.TAKU
                else -> null
            }
            if (platform == null || config.appId.isNullOrBlank() || config.placementId.isNullOrBlank()) null
            else AdConfigData(
                id = config.id,
                platform = platform,
                adType = AdType.REWARD,
                appId = config.appId,
                placementId = config.placementId,
                priority = config.priority,
                appKey = config.appKey
            )
        }
        val config = prepared ?: run {
            refresh()
            selectAdConfiguration(_adConfigs.value, AdType.REWARD) ?: throw PlacementDisabledException()
        }
        if (!validAdConfiguration(config)) {
            error("广告参数未配置完整，请稍后重试")
        }
        return config
    }

    /**
     * Throws when the page is closing, when the Activity is not the same instance, or when the
     * account id, login token, device id or account block state differ from the snapshot in owned.
     * Consent and coordinator permission are checked afterwards. The load calls it again after
     * each suspension point because any of these can change meanwhile.
     */
    internal fun assertRewardIdentity(activity: Activity, owned: PreparedReward) {
        if (activity.isFinishing || activity.isDestroyed ||
            owned.activity.get() !== activity ||
            owned.userId != rewardAccountId(TokenStore.get(activity)) ||
            owned.loginToken != TokenStore.get(activity) ||
            owned.deviceId != AdDeviceIdentity.oaid.orEmpty() ||
            AccountAccessState.blocked.value != null
        ) {
            error("广告会话与当前账号或设备不匹配，请重试")
        }
        if (!AdConsent.accepted(activity)) error("请先同意隐私政策")
        AdDisplayCoordinator.assertAllowed(AdType.REWARD)
    }

    /**
     * Builds a PreparedReward holding an identity snapshot and a lazy load. preparing marks a
     * speculative preload: only then do checkPreparationStillNeeded and the native preload apply,
     * and a later displayDemand turns both off.
     */
    private fun newRewardRequest(
        activity: Activity,
        sessionId: String,
        preparation: RewardPreparation? = null,
        preparing: Boolean = false
    ): PreparedReward {
        val request = PreparedReward(
            sessionId = sessionId,
            userId = rewardAccountId(TokenStore.get(activity)).orEmpty(),
            deviceId = AdDeviceIdentity.oaid.orEmpty(),
            loginToken = TokenStore.get(activity),
            activity = WeakReference(activity),
            packet = preparation?.verification?.entryPoint == "red-packet",
            intentEnabled = preloadPolicy.enabled(),
            policyVersion = preloadPolicy.version
        )
        // Null for session-bound requests, which the prepared-session lookups never return.
        request.unboundEntry = preparation?.verification?.entryPoint
        // LAZY start lets callers choose when loading begins: cacheReward starts it after caching,
        // and playSession starts it immediately.
        request.loading = scope.async(start = CoroutineStart.LAZY) {
            try {
                AdDisplayCoordinator.awaitStartup()
                assertRewardIdentity(activity, request)
                val sessionStartedAt = SystemClock.elapsedRealtime()
                // A preparation already carries the verification, and its config is copied in.
                // Otherwise the session is fetched, and missing data fails the load.
                val activationVerification = preparation?.let { prepared ->
                    prepared.verification?.copy(config = prepared.config)
                } ?: (api.getAdSession(sessionId, "1").data ?: error("广告会话无效，请重试"))
                // Fresh SDK options update the preload policy, and the request's intent flag and
                // policy version are updated to match before the trace captures them.
                activationVerification.sdkOptions?.let { options ->
                    preloadPolicy.observe(options, request.loginToken)
                    request.intentEnabled = preloadPolicy.enabled()
                    request.policyVersion = preloadPolicy.version
                }
                val authorizationStartedAt = SystemClock.elapsedRealtime()
                // An unauthorized session gets a risk report id from riskGate.beforeLoad;
                // playSession later activates the session with that id.
                val verification = if (activationVerification.loadAuthorized) activationVerification else {
                    activationVerification.copy(riskReportId = riskGate.beforeLoad(sessionId))
                }
                // Since && binds tighter than ||, this fails on a session id or user mismatch, or
                // on a status other than "started" unless it is "created" with confirmationStatus
                // "prepared". Example: "created" with confirmation "pending" fails.
                if (verification.sessionId != sessionId ||
                    verification.userId != request.userId ||
                    verification.status != "started" && (
                        verification.status != "created" ||
                            verification.confirmationStatus != "prepared"
                    )
                ) error("广告会话已失效，请重试")
                // The deadline counts from after the session fetch, not from when the request was
                // created.
                val absoluteExpiry = authorizationStartedAt + verification.taskValidityMillis()
                if (absoluteExpiry <= SystemClock.elapsedRealtime()) error("本次广告任务已超过有效期，请重新观看")
                val currentConfig = rewardConfiguration(verification)
                // 网络请求期间页面、账号或设备可能已变化，重新校验身份。
                assertRewardIdentity(activity, request)
                // Abandons a speculative load when the app has left the foreground, a fullscreen
                // ad is active or preparation is blocked.
                checkPreparationStillNeeded(preparing, request)
                val load = telemetry.begin(
                    currentConfig.appId,
                    currentConfig.placementId,
                    "rewarded",
                    sessionId,
                    verification.entryPoint
                )
                val trace = RewardPreloadTrace(
                    SystemClock::elapsedRealtime,
                    preparing,
                    request.intentEnabled,
                    request.policyVersion,
                    RewardTraceEmitter(load)
                )
                request.trace = trace
                // 展示需求先于追踪创建到达时，立即记为已使用。
                if (request.displayDemand.isCompleted) trace.used()
                RewardAdDiagnostics.record(activity, sessionId, "authorization_ready elapsed=${SystemClock.elapsedRealtime() - sessionStartedAt}")
                val adapter = newProvider(currentConfig)
                request.adapter = adapter
                adapter.initialize(activity, currentConfig.appId)
                // SDK-level preloading applies only to platforms other than TAKU and TOBID, when
                // the server's preload mode is "sdk_initial", and only for a speculative load with
                // no display demand yet. Its failure is recorded and treated as not ready rather
                // than failing the load.
                val nativePreload = currentConfig.platform !in setOf(AdPlatform.TAKU, AdPlatform.TOBID) &&
                    verification.sdkOptions?.preloadMode == "sdk_initial"
                val nativeReady = if (preparing && nativePreload && !request.displayDemand.isCompleted) {
                    try {
                        trace.sdkCall()
                        adapter.preloadRewardSession(
                            activity,
                            currentConfig.placementId,
                            verification
                        )
                        true
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        trace.sdkError()
                        RewardAdDiagnostics.record(activity, sessionId, "sdk_initial_preload_failed")
                        false
                    }
                } else true
                // Hands the preload outcome, intent flag and demand signal to
                // awaitRewardPreloadDemand. Time can pass there, so identity and the need for
                // preparation are checked again before the real load.
                awaitRewardPreloadDemand(nativeReady, request.intentEnabled, request.displayDemand)
                assertRewardIdentity(activity, request)
                checkPreparationStillNeeded(preparing, request)
                trace.loadStarted()
                // TOBID loads get 70 s, all others 45 s; hitting the timeout produces a Failed
                // state instead of an exception.
                val loadTimeout = if (currentConfig.platform == AdPlatform.TOBID) 70_000L else 45_000L
                val state = withTimeoutOrNull(loadTimeout) {
                    // The adapter may report several states; Loading is ignored, and the isActive
                    // guard lets only the first terminal state resume, since resuming twice would
                    // throw.
                    suspendCancellableCoroutine<AdLoadState> { continuation ->
                        adapter.loadRewardAd(activity, currentConfig.placementId, verification) { loadState ->
                            if (loadState != AdLoadState.Loading && continuation.isActive) continuation.resume(loadState)
                        }
                    }
                } ?: AdLoadState.Failed("广告加载超时，请重试")
                trace.loadFinished()
                if (state == AdLoadState.Success) {
                    RewardAdDiagnostics.record(activity, sessionId, "prepared_material_ready elapsed=${SystemClock.elapsedRealtime() - sessionStartedAt}")
                }
                // A failed load still returns a LoadedReward but sets a 15 s cooldown; prepared
                // lookups release any entry with retryAfter set, and playSession turns the Failed
                // state into an error.
                if (state is AdLoadState.Failed) request.retryAfter = SystemClock.elapsedRealtime() + 15_000L
                LoadedReward(verification, currentConfig, absoluteExpiry, state)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // Exceptions also start the 15 s cooldown and are rethrown, so the Deferred fails
                // and await in playSession throws the same error.
                request.retryAfter = SystemClock.elapsedRealtime() + 15_000L
                throw error
            }
        }
        return request
    }

    /**
     * taskDeadline is an elapsedRealtime instant; playSession refuses to show once it has passed.
     */
    internal data class LoadedReward(
        val verification: RewardVerification,
        val config: AdConfigData,
        val taskDeadline: Long,
        val state: AdLoadState
    )

    /**
     * Identity snapshot plus mutable load state for one session. The Activity is held weakly so a
     * cached preload does not keep a closed page alive, and identity checks fail once the page is
     * gone.
     */
    internal class PreparedReward(
        val sessionId: String,
        val userId: String,
        val deviceId: String,
        val loginToken: String?,
        val activity: WeakReference<Activity>,
        val packet: Boolean,
        var intentEnabled: Boolean,
        var policyVersion: Int
    ) {
        /**
         * Assigned by newRewardRequest right after construction; dispose reads it, so it must be
         * set before any disposal.
         */
        lateinit var loading: Deferred<LoadedReward>
        /**
         * elapsedRealtime time before which a failed preparation is not retried; any non-null
         * value marks the load as failed.
         */
        var retryAfter: Long? = null
        var adapter: AdProvider? = null
        var trace: RewardPreloadTrace? = null
        var unboundEntry: String? = null
        /**
         * Completed by playSession when a show is waiting; it ends speculative-only behaviour in
         * the load.
         */
        val displayDemand = CompletableDeferred<Unit>()

        /**
         * Clearing adapter after destroy keeps a second dispose from destroying the provider
         * again.
         */
        fun dispose() {
            trace?.dispose()
            loading.cancel()
            adapter?.destroy()
            adapter = null
        }
    }

    private fun checkPreparationStillNeeded(
        preparing: Boolean,
        owned: PreparedReward
    ) {
        // Only speculative loads that no display is waiting for are abandoned; the thrown error
        // goes through the load's catch and sets the cooldown.
        if (preparing && !owned.displayDemand.isCompleted) {
            if (!AdDisplayCoordinator.appResumed || AdDisplayCoordinator.fullscreenActive ||
                AdDisplayCoordinator.rewardPreparationBlocked
            ) {
                error("预加载时机已结束")
            }
        }
    }

    /** 按入口向后端申请一个尚未绑定机会的激励会话。 */
    internal suspend fun createPreparation(entry: String): RewardPreparation =
        coroutineScope { PreloadPreparationLambda(entry, this@AdManager)(this) }

    /** 信息流中广告的插入间隔。 */
    suspend fun feedContentInterval(): Int = 3

    /** 从服务端拉取广告配置，丢弃平台或类型未知、参数缺失的条目。 */
    suspend fun refresh() {
        // Network or parse failures propagate and leave the previous list in place.
        val response = api.getAdConfig()
        val list = response.mapNotNull { item ->
            val platform = when (item.platform) {
                "pangle" -> AdPlatform.BYTEDANCE
                "bytedance" -> AdPlatform.BYTEDANCE
                "gromore" -> AdPlatform.GROMORE
                "tobid" -> AdPlatform.TOBID
                "taku" -> AdPlatform.TAKU
                else -> null
            } ?: return@mapNotNull null
            // "reward" and "rewarded" both map to REWARD; unknown types, like unknown platforms,
            // drop the entry.
            val adType = when (item.adType) {
                "splash" -> AdType.SPLASH
                "banner" -> AdType.BANNER
                "interstitial" -> AdType.INTERSTITIAL
                "reward" -> AdType.REWARD
                "rewarded" -> AdType.REWARD
                "feed" -> AdType.FEED
                "draw" -> AdType.DRAW
                else -> null
            } ?: return@mapNotNull null
            if (item.appId.isNullOrBlank() || item.placementId.isNullOrBlank()) return@mapNotNull null
            AdConfigData(
                id = item.id,
                platform = platform,
                adType = adType,
                appId = item.appId,
                placementId = item.placementId,
                priority = item.priority,
                appKey = item.appKey
            )
        }
        // Replaces the whole list, so entries missing from the response disappear.
        _adConfigs.value = list
    }

    /**
     * Identifies the highest-priority config of a type as "platform:appId:placementId"; when
     * priorities tie, maxByOrNull keeps the first entry, and the result is null when the type has
     * none.
     */
    fun configurationKey(type: AdType): String? = _adConfigs.value
        .filter { it.adType == type }
        .maxByOrNull { it.priority }
        ?.let { "${it.platform}:${it.appId}:${it.placementId}" }

    /**
     * Resolves a ready provider for a type. Non-reward types refresh the clean card first and
     * ignore its failure; every type except SPLASH waits for startup. Page, account and permission
     * are checked, configs are refreshed on every call, and assertAllowed runs again for the
     * selected config's type, which the fallback may have changed. The device risk check comes
     * next, then SDK options: configureSdk is called before initialize, with default options when
     * none could be fetched.
     */
    private suspend fun provider(
        activity: Activity,
        type: AdType,
        fallbackType: AdType? = null
    ): Pair<AdProvider, AdConfigData> {
        if (type != AdType.REWARD) {
            try {
                cleanCard.refresh()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // 清理卡刷新失败不影响广告加载。
            }
        }
        if (type != AdType.SPLASH) AdDisplayCoordinator.awaitStartup()
        if (activity.isFinishing || activity.isDestroyed) error("页面已关闭")
        if (AccountAccessState.blocked.value != null) error("账号暂不可用")
        AdDisplayCoordinator.assertAllowed(type)
        refresh()
        val config = selectAdConfiguration(_adConfigs.value, type, fallbackType)
            ?: throw PlacementDisabledException()
        AdDisplayCoordinator.assertAllowed(config.adType)
        if (!validAdConfiguration(config)) {
            error("广告参数未配置完整，请稍后重试")
        }
        val risk = riskGate.checkAppEntry()
        if (!risk.allowed) error(risk.error ?: "当前设备无法展示广告")
        val loginToken = TokenStore.get(activity)
        // runCatching also catches cancellation, so it is rethrown here explicitly.
        val sdkOptions = runCatching { api.getGromoreSdkOptions().data }.getOrElse { failure ->
            if (failure is CancellationException) throw failure
            null
        }
        sdkOptions?.let { preloadPolicy.observe(it, loginToken) }
        val provider = newProvider(config)
        provider.configureSdk(
            sdkOptions ?: GromoreSdkOptions(
                userInfo = GromoreUserInfo()
            )
        )
        provider.initialize(activity, config.appId)
        return provider to config
    }

    /**
     * TAKU requires an appKey and throws without one; TOBID has its own provider, and all
     * remaining platforms share the default provider class. Each provider gets callbacks that
     * report reward events to confirmations.
     */
    private fun newProvider(config: AdConfigData): AdProvider = when (config.platform) {
        AdPlatform.TAKU -> TakuAdProvider(config.appKey ?: error("Required value was null."), telemetry, RewardRecordCallbackOne(confirmations))
        AdPlatform.TOBID -> ToBidAdProvider(telemetry, RewardRecordCallbackTwo(confirmations))
        else -> ByteDanceAdProvider(
            telemetry,
            RewardRecordCallbackThree(confirmations),
            onRewardCancelled = RewardCancelCallback(confirmations),
            onRewardStage = RewardStageCallback(confirmations)
        )
    }

    /**
     * Shared path for full-screen ads. It tears down the previous job and provider of the same
     * type, reports Loading, then resolves a provider and stores it before running work so a
     * cancel can still destroy it. Failures become a Failed state, using the error message or a
     * default.
     */
    private fun load(
        activity: Activity,
        type: AdType,
        callback: (AdLoadState) -> Unit,
        work: suspend (AdProvider, AdConfigData) -> Unit
    ) {
        jobs.remove(type)?.cancel()
        providers.remove(type)?.destroy()
        callback(AdLoadState.Loading)
        jobs[type] = scope.launch {
            try {
                val (provider, config) = provider(activity, type)
                providers[type] = provider
                work(provider, config)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback(AdLoadState.Failed(e.message ?: "暂无广告，请重试"))
            }
        }
    }

    fun loadSplashAd(
        activity: Activity,
        onLoadStateChanged: (AdLoadState) -> Unit,
        onShowStateChanged: (AdShowState) -> Unit
    ) {
        // The display risk hook runs before the splash ad is requested.
        load(activity, AdType.SPLASH, onLoadStateChanged) { provider, config ->
            riskGate.beforeDisplay()
            provider.loadSplashAd(
                activity,
                config.placementId,
                onLoadStateChanged,
                onShowStateChanged
            )
        }
    }

    fun cancelSplash() {
        // Cancelling the job first keeps an in-flight load from storing a provider after it is
        // destroyed.
        jobs.remove(AdType.SPLASH)?.cancel()
        providers.remove(AdType.SPLASH)?.destroy()
    }

    /**
     * Verification of the latest loadRewardAd call; it is reset at the start of each call, so
     * showRewardAd never checks against a previous session.
     */
    internal var loadedReward: RewardVerification? = null

    /**
     * Simpler reward path without caching. When a session id is given, it is activated with a
     * fresh risk report before loading; without one, verification stays null and showRewardAd
     * skips the source check.
     */
    fun loadRewardAd(
        activity: Activity,
        sessionId: String? = null,
        onLoadStateChanged: (AdLoadState) -> Unit
    ) {
        loadedReward = null
        load(activity, AdType.REWARD, onLoadStateChanged) { provider, config ->
            val verification = sessionId?.let { id ->
                activateRewardSession(id, riskGate.beforeLoad(id))
            }
            loadedReward = verification
            provider.loadRewardAd(activity, config.placementId, verification, onLoadStateChanged)
        }
    }

    fun showRewardAd(activity: Activity, onShowStateChanged: (AdShowState) -> Unit) {
        // Requires an earlier loadRewardAd to have stored a provider; otherwise it fails at once
        // without launching anything.
        val provider = providers[AdType.REWARD]
        if (provider == null) {
            onShowStateChanged(AdShowState.Failed("广告未加载，请重试"))
            return
        }
        scope.launch {
            try {
                riskGate.beforeDisplay()
                loadedReward?.let { checkRewardSource(provider, it) }
                provider.showRewardAd(activity, onShowStateChanged)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                onShowStateChanged(AdShowState.Failed(error.message ?: "广告未加载，请重试"))
            }
        }
    }

    fun loadInterstitialAd(
        activity: Activity,
        onLoadStateChanged: (AdLoadState) -> Unit
    ) {
        // As with splash, the display risk hook runs before the interstitial is requested.
        load(activity, AdType.INTERSTITIAL, onLoadStateChanged) { provider, config ->
            riskGate.beforeDisplay()
            provider.loadInterstitialAd(
                activity,
                config.placementId,
                onLoadStateChanged
            )
        }
    }

    fun showInterstitialAd(
        activity: Activity,
        onShowStateChanged: (AdShowState) -> Unit
    ) {
        // When the coordinator refuses, the loaded interstitial is also torn down so it is not
        // kept for later.
        if (runCatching { AdDisplayCoordinator.assertAllowed(AdType.INTERSTITIAL) }.isFailure) {
            cancelInterstitial()
            onShowStateChanged(AdShowState.Failed("当前无法展示插屏广告"))
            return
        }
        val provider = providers[AdType.INTERSTITIAL]
        if (provider == null) {
            onShowStateChanged(AdShowState.Failed("广告未加载，请重试"))
            return
        }
        provider.showInterstitialAd(activity, onShowStateChanged)
    }

    /**
     * Runs on the main thread and suspends until InterstitialLoadHandler resumes the continuation
     * with a Boolean. The finally block destroys the interstitial provider whatever the outcome,
     * including cancellation.
     */
    suspend fun playInterstitial(
        activity: Activity,
        canShow: () -> Boolean
    ): Boolean = withContext(Dispatchers.Main.immediate) {
        // Mutable flag shared with the handler across its callbacks.
        val shown = kotlin.jvm.internal.Ref.BooleanRef()
        try {
            suspendCancellableCoroutine<Boolean> { continuation ->
                loadInterstitialAd(activity, InterstitialLoadHandler(continuation, canShow, this@AdManager, activity, shown))
            }
        } finally {
            cancelInterstitial()
        }
    }

    /**
     * Banner and feed views pass a height of 0; only draw views take an explicit height.
     */
    fun createBannerAdView(
        activity: Activity,
        widthPx: Int = AdDimensions.window(activity).width,
        onLoadStateChanged: (AdLoadState) -> Unit
    ): View = createInline(
        activity,
        AdType.BANNER,
        onLoadStateChanged,
        widthPx,
        0,
        fallbackType = null
    )

    fun createFeedAdView(
        activity: Activity,
        widthPx: Int = activity.resources.displayMetrics.widthPixels,
        onLoadStateChanged: (AdLoadState) -> Unit
    ): View = createInline(
        activity,
        AdType.FEED,
        onLoadStateChanged,
        widthPx,
        0,
        fallbackType = null
    )

    /** 奖励回执位优先使用信息流广告，没有可用配置时回退到横幅。 */
    fun createRewardReceiptAdView(
        activity: Activity,
        widthPx: Int,
        onLoadStateChanged: (AdLoadState) -> Unit
    ): View = createInline(
        activity,
        AdType.FEED,
        onLoadStateChanged,
        widthPx,
        0,
        fallbackType = AdType.BANNER
    )

    fun createDrawAdView(
        activity: Activity,
        widthPx: Int,
        heightPx: Int,
        onLoadStateChanged: (AdLoadState) -> Unit
    ): View = createInline(
        activity,
        AdType.DRAW,
        onLoadStateChanged,
        widthPx,
        heightPx,
        fallbackType = null
    )

    fun cancelInterstitial() {
        jobs.remove(AdType.INTERSTITIAL)?.cancel()
        providers.remove(AdType.INTERSTITIAL)?.destroy()
    }

    fun releaseInline(view: View) {
        inlineDisposers.remove(view)?.invoke()
    }

    /**
     * Returns an empty container at once and loads asynchronously, adding the ad view when it is
     * ready. The provider sits in a holder so the disposer can destroy one created after it was
     * registered. The view kind follows config.adType, which may be the fallback type; FEED and
     * any other type get a feed view.
     */
    private fun createInline(
        activity: Activity,
        type: AdType,
        callback: (AdLoadState) -> Unit,
        widthPx: Int,
        heightPx: Int,
        fallbackType: AdType?
    ): View {
        val container = FrameLayout(activity)
        val ownedProvider = kotlin.jvm.internal.Ref.ObjectRef<AdProvider>()
        val loading = scope.launch {
            try {
                val (provider, config) = provider(activity, type, fallbackType)
                ownedProvider.element = provider
                riskGate.beforeDisplay()
                AdDisplayCoordinator.assertAllowed(config.adType)
                val view = when (config.adType) {
                    AdType.BANNER -> provider.createBannerAdView(
                        activity,
                        config.placementId,
                        widthPx,
                        callback
                    )
                    AdType.DRAW -> provider.createDrawAdView(
                        activity,
                        config.placementId,
                        widthPx,
                        heightPx,
                        callback
                    )
                    else -> provider.createFeedAdView(
                        activity,
                        config.placementId,
                        widthPx,
                        callback
                    )
                }
                container.addView(view)
            } catch (error: CancellationException) {
                throw error
            } catch (error: PlacementDisabledException) {
                // Placement-disabled errors are reported like other failures, with the exception's
                // own message and a different default.
                callback(AdLoadState.Failed(error.message ?: "广告位暂未启用"))
                ownedProvider.element?.destroy()
                ownedProvider.element = null
            } catch (error: Exception) {
                callback(AdLoadState.Failed(error.message ?: "暂无广告，请重试"))
                ownedProvider.element?.destroy()
                ownedProvider.element = null
            }
        }
        // 释放加载任务、已创建的 Provider 和容器内容。
        val disposer = {
            loading.cancel()
            ownedProvider.element?.destroy()
            ownedProvider.element = null
            container.removeAllViews()
        }
        // Disposal runs on the first detach, so a container detached and then attached again stays
        // empty because its load was cancelled and its views removed.
        inlineDisposers[container] = disposer
        container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = Unit
            override fun onViewDetachedFromWindow(view: View) {
                inlineDisposers.remove(view)?.invoke()
            }
        })
        return container
    }

    /** 播放指定激励广告会话，优先使用同一页面、同一账号下已预加载的内容。 */
    suspend fun playSession(activity: Activity, sessionId: String): QuizAdResult = withContext(Dispatchers.Main.immediate) {
        // A second concurrent playback gets a Failed result instead of an exception; playingReward
        // is set before the first suspension so other calls see it.
        if (playingReward != null) return@withContext QuizAdResult.Failed("请先完成当前广告")
        playingReward = sessionId
        val loadingState = RewardAdLoading.forSession(sessionId)
        var activeRequest: PreparedReward? = null
        try {
            AdDisplayCoordinator.awaitStartup()
            RewardAdPermissions.beforePlayback(activity)
            // 属于其它页面或旧登录态的预加载不可复用，先释放。
            val expired = rewardPreload.peek(
                rewardAccountId(TokenStore.get(activity)),
                AdDeviceIdentity.oaid.orEmpty()
            )
            // Releasing here also cancels the expiry timer of that stale entry.
            if (expired != null && (
                    expired.value.activity.get() !== activity ||
                        expired.value.loginToken != TokenStore.get(activity)
                    )
            ) releaseRewardSession(expired.sessionId)
            // Removes and returns the entry only when session, account and device all match;
            // otherwise the result is null and a fresh request is built.
            var preloaded = rewardPreload.take(
                sessionId,
                rewardAccountId(TokenStore.get(activity)),
                AdDeviceIdentity.oaid.orEmpty()
            )
            // A preload that failed earlier is disposed rather than retried, and the play path
            // builds a new request.
            if (preloaded?.retryAfter != null) {
                preloaded.dispose()
                preloaded = null
            }
            activeRequest = preloaded
            val usedPreloaded = preloaded != null
            // The taken entry is no longer in the cache, so its expiry timer must not fire;
            // unbound preloads are cleared so nothing else keeps preparing during playback.
            rewardExpiryJob?.cancel()
            rewardExpiryJob = null
            releasePacketPreload()
            releaseQuizPreload()
            val requestStartedAt = SystemClock.elapsedRealtime()
            // A fresh request has preparing=false and no preparation, so its load fetches the
            // session and skips the speculative checks.
            val rewardRequest = preloaded ?: newRewardRequest(activity, sessionId).also { it.loading.start() }
            activeRequest = rewardRequest
            // Completing the demand before awaiting lets a speculative load go past its preload
            // wait and stops checkPreparationStillNeeded from abandoning it.
            rewardRequest.displayDemand.complete(Unit)
            rewardRequest.trace?.used()
            assertRewardIdentity(activity, rewardRequest)
            coroutineScope {
                // Rethrows any exception from the load; identity is checked again because the page
                // or account may have changed while waiting.
                val loaded = rewardRequest.loading.await()
                assertRewardIdentity(activity, rewardRequest)
                (loaded.state as? AdLoadState.Failed)?.let { error(it.message) }
                if (SystemClock.elapsedRealtime() >= loaded.taskDeadline) {
                    error("本次广告任务已超过有效期，请重新观看")
                }
                if (usedPreloaded) RewardAdDiagnostics.record(activity, sessionId, "selected_prepared_show")
                // The risk report id collected during the load is used to activate a session that
                // was not yet authorized.
                val verification = if (loaded.verification.loadAuthorized) loaded.verification
                else activateRewardSession(sessionId, loaded.verification.riskReportId)
                // A load that finished without creating a provider cannot be shown.
                val adapter = rewardRequest.adapter ?: error("广告未加载，请重试")
                checkRewardSource(adapter, verification)
                // Suspends until QuizAdShowCallback resumes the continuation with the playback
                // result.
                suspendCancellableCoroutine<QuizAdResult> { continuation ->
                    adapter.showRewardAd(activity, QuizAdShowCallback(continuation, rewardRequest, loadingState, requestStartedAt))
                }
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // HTTP errors get their message from RewardAdCooldown, and other errors use their own
            // message or a default.
            activeRequest?.trace?.failed()
            val message = if (error is HttpException) {
                RewardAdCooldown.errorMessage(error, "广告授权失败，请重试")
            } else error.message ?: "广告加载失败，请重试"
            QuizAdResult.Failed(message)
        } finally {
            // Runs on success, failure and cancellation alike, so the request's provider is
            // destroyed after every playback and another playback can start.
            activeRequest?.dispose()
            playingReward = null
        }
    }

    /**
     * Passes the provider's source identity and a permit request to authorizeRewardSource; a
     * permit response without data throws.
     */
    internal suspend fun checkRewardSource(adapter: AdProvider, verification: RewardVerification) {
        authorizeRewardSource(
            verification,
            adapter::rewardSourceIdentity,
            { request -> api.rewardSourcePermit(verification.sessionId, request).data ?: error("广告展示授权失败，请重试") },
            SystemClock::elapsedRealtime
        )
    }

    /**
     * On an HTTP error it reads the response body through peek so the buffer is not consumed, and
     * takes the JSON "reason". A body that is unreadable or not JSON gives a null reason and the
     * error is rethrown. Example: report "r1" with reason "device_report_expired" retries the
     * activation without a report, and a second failure propagates.
     */
    internal suspend fun activateRewardSession(sessionId: String, riskReportId: String?): RewardVerification = try {
        api.activateAdSession(sessionId, riskReportId).data
            ?: error("广告会话授权失败，请重试")
    } catch (error: HttpException) {
        val reason = runCatching {
            JSONObject(error.response()?.errorBody()?.source()?.peek()?.readUtf8().orEmpty()).optString("reason")
        }.getOrNull()
        // 仅在设备报告失效时改为不带报告重新激活。
        if (riskReportId == null || reason !in setOf(
                "device_report_expired",
                "device_report_missing",
                "device_report_binding_mismatch"
            )
        ) {
            throw error
        }
        api.activateAdSession(sessionId).data
            ?: error("广告会话授权失败，请重试")
    }

    /**
     * A separate type so createInline can tell a disabled placement apart from other load
     * failures.
     */
    private class PlacementDisabledException : IllegalStateException("广告位暂未启用")

    /**
     * Releases the unbound preloads first so their pending requests cannot refill the cache, then
     * clears the cache, cancels type jobs, destroys providers and runs each inline disposer over a
     * snapshot before clearing the map.
     */
    fun destroy() {
        releasePacketPreload()
        releaseQuizPreload()
        rewardExpiryJob?.cancel()
        rewardPreload.clear()
        jobs.values.forEach { it.cancel() }
        jobs.clear()
        providers.values.forEach { it.destroy() }
        providers.clear()
        inlineDisposers.values.toList().forEach { it() }
        inlineDisposers.clear()
    }
}
