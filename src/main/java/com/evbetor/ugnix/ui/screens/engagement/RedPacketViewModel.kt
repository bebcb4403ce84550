/*
 * Drives a red-packet screen: while visible it polls the server for the packet config and feed,
 * and it runs a once-a-second loop that warms an ad for the open daily reward or for the packet
 * card on screen. Claiming runs through rewardWork, which allows one operation at a time, sets the
 * busy flags and stops polling until the operation ends. A reward whose server confirmation is not
 * yet settled stays in pendingRewards and is retried by a resume loop every 3 seconds and on each
 * wallet change. operationGeneration lets stopRewardWait abandon an operation without the
 * cancelled job later resetting state. Ending or abandoning an operation calls setVisible(true),
 * which restarts whichever loops are not running.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.app.Activity
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.RedPacketAdGateway
import com.evbetor.ugnix.ads.RedPacketAdResult
import com.evbetor.ugnix.ads.RewardAdCooldown
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.ads.RewardConfirmationException
import com.evbetor.ugnix.ads.RewardSessionPreparation
import com.evbetor.ugnix.ads.awaitServerRewardResult
import com.evbetor.ugnix.ads.refreshRewardAdCooldown
import com.evbetor.ugnix.ads.rewardPreparationKey
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.QuizReward
import com.evbetor.ugnix.data.model.RedPacketAdConfirmRequest
import com.evbetor.ugnix.data.model.RedPacketAdSession
import com.evbetor.ugnix.data.model.RedPacketClaimRequest
import com.evbetor.ugnix.data.model.RedPacketClaimResponse
import com.evbetor.ugnix.data.model.RedPacketConfig
import com.evbetor.ugnix.data.model.RedPacketDailyRequest
import com.evbetor.ugnix.data.model.RedPacketSessionRequest
import com.evbetor.ugnix.data.repository.WalletRefreshEvents
import com.evbetor.ugnix.ui.components.RewardReceipt
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.HttpException

@HiltViewModel
class RedPacketViewModel @Inject constructor(
    internal val api: ApiService,
    internal val ads: RedPacketAdGateway,
) : ViewModel() {
    /**
     * Receives every new message list through update, from both the config and the feed responses.
     */
    val messageWindow = RedPacketMessageWindow()
    /**
     * Latest config or feed response; null until the first successful load, and while null a new
     * poll loop starts with the full config request.
     */
    var feed by mutableStateOf<RedPacketConfig?>(null)
        private set
    /**
     * Id of the packet whose operation is running, or null when idle or when the running operation
     * is for the daily reward; it acts as a guard together with dailyBusy.
     */
    var busyPacketId by mutableStateOf<String?>(null)
        internal set
    var message by mutableStateOf<String?>(null)
        private set
    var loadError by mutableStateOf<String?>(null)
        private set
    var celebration by mutableStateOf<RedPacketCelebration?>(null)
        private set
    var dailyReward by mutableStateOf<QuizReward?>(null)
        private set
    /**
     * True while openDailyReward is loading or a daily reward operation runs; setVisible(false)
     * keeps dailyReward while this is set.
     */
    var dailyBusy by mutableStateOf(false)
        internal set
    /**
     * Set only by rewardWork, and cleared by its finally block when the generation still matches,
     * or by stopRewardWait.
     */
    var rewardOperationActive by mutableStateOf(false)
        internal set
    var confirmingReward by mutableStateOf(false)
        internal set
    /**
     * Keyed by session.packetId; an entry leaves only through applyReward or when confirmReward
     * gets a terminal status.
     */
    internal val pendingRewards = mutableStateMapOf<String, PendingReward>()
    var receipt by mutableStateOf<RewardReceipt?>(null)
        private set
    var receiptUsesPacketCooldown by mutableStateOf(false)
        private set
    /**
     * Prepared daily sessions keyed by dailyPreparationKey and stamped with elapsedRealtime; a
     * discarded session is released through ads.releaseSession.
     */
    internal val dailyPreparation = RewardSessionPreparation<RedPacketAdSession>(
        viewModelScope,
        { SystemClock.elapsedRealtime() },
        discard = { session -> ads.releaseSession(session.sessionId) },
    )
    /**
     * completionKnown is true only when the ad reported Completed; watch uses it to choose between
     * confirming at once and first asking the server for the session status.
     */
    data class PendingReward(val session: RedPacketAdSession, val daily: Boolean, val completionKnown: Boolean)

    init {
        // The collector lives as long as the ViewModel, but resumePendingRewards returns at once
        // while hidden or with nothing pending, so events in that state do nothing.
        viewModelScope.launch {
            // Any wallet change makes sure the remaining pending rewards keep being confirmed.
            WalletRefreshEvents.changes.collect {
                resumePendingRewards()
            }
        }
    }
    val hasPendingConfirmation: Boolean get() = pendingRewards.isNotEmpty()
    fun isAwaitingConfirmation(id: String): Boolean = id in pendingRewards
    fun closeReceipt() {
        receipt = null
    }
    internal fun dailyPreparationKey(activity: Activity, reward: QuizReward): String =
        rewardPreparationKey(activity, "packet-daily:${reward.id}")

    /**
     * The server session is created first, and ensureActive stops a cancelled preparation before
     * it loads an ad; the ad is prepared only when the session needs playback and preparation is
     * not blocked.
     */
    internal suspend fun prepareDailySession(activity: Activity, reward: QuizReward): RedPacketAdSession {
        val session = api.createRedPacketDailyAdSession(
            RedPacketSessionRequest(reward.id, reward.previewId),
        )
        currentCoroutineContext().ensureActive()
        if (session.requiresAdPlayback && !AdDisplayCoordinator.rewardPreparationBlocked) {
            ads.prepare(activity, session.sessionId)
        }
        return session
    }

    /**
     * Skips when the reward is already awaiting confirmation, preparation is blocked, the cooldown
     * has more than 10 seconds left or a fullscreen ad is showing; the packet preload is released
     * first so only the daily ad stays warm.
     */
    private fun prepareDaily(activity: Activity, reward: QuizReward) {
        if (isAwaitingConfirmation(reward.id) || AdDisplayCoordinator.rewardPreparationBlocked) return
        if (RewardAdCooldown.remainingSeconds() > 10 || AdDisplayCoordinator.fullscreenActive) return
        ads.releasePreload()
        val key = dailyPreparationKey(activity, reward)
        dailyPreparation.prepare(key) { prepareDailySession(activity, reward) }
        // When a prepared session is already stored under this key and needs playback, ads.prepare
        // is called for its id again.
        val prepared = dailyPreparation.peek(key)
        if (prepared?.requiresAdPlayback == true) {
            ads.prepare(activity, prepared.sessionId)
        }
    }

    /**
     * Set from the UI and read only by preloadVisiblePacket.
     */
    private var visiblePacketId: String? = null

    fun setVisibleRewardCard(id: String?) {
        visiblePacketId = id
    }

    /**
     * Warms an ad only when no operation, dialog, receipt or celebration is active and the packet
     * cooldown has at most 10 seconds left, so 12 seconds left skips and 10 proceeds; the packet
     * must be an unclaimed "packet" message in the current feed.
     */
    private fun preloadVisiblePacket() {
        val packetId = visiblePacketId ?: return
        if (!ads.canWarmVisiblePacket() || !visible || rewardOperationActive || dailyBusy || busyPacketId != null ||
            dailyReward != null || celebration != null || receipt != null || isAwaitingConfirmation(packetId) ||
            AdDisplayCoordinator.rewardPreparationBlocked || RewardAdCooldown.remainingSeconds(packet = true) > 10
        ) return
        val currentFeed = feed ?: return
        val eligible = currentFeed.messages.orEmpty().any {
            it.id == packetId && it.type == "packet" && !it.claimed
        }
        if (!eligible) return
        hostActivity.get()?.let { ads.preload(it, packetId) }
    }
    var showFirstDailyGuide by mutableStateOf(false)
        private set
    private var firstGuideRequested = false
    fun closeFirstDailyGuide() {
        showFirstDailyGuide = false
    }
    private var pollJob: Job? = null
    private var pendingPollJob: Job? = null
    private var preloadJob: Job? = null
    internal var visible = false
        private set
    /**
     * Bumped when rewardWork starts and by stopRewardWait; finally blocks compare it with their
     * captured value to learn whether their operation is still current.
     */
    internal var operationGeneration = 0
    /**
     * Held weakly so a destroyed activity can be collected; get() then returns null and its
     * callers skip their work.
     */
    private var hostActivity = WeakReference<Activity?>(null)
    /**
     * elapsedRealtime at the last update, the base for serverNow.
     */
    private var receivedAt = 0L
    internal var rewardJob: Job? = null
    /**
     * A shown daily reward survives only if the new data still offers the daily reward with the
     * same date and pending reward id.
     */
    private fun update(value: RedPacketConfig) {
        RewardAdCooldown.observePacket(value.serverNow, value.nextClaimAt)
        messageWindow.observe(value.messages)
        feed = value
        receivedAt = SystemClock.elapsedRealtime()
        loadError = null
        dailyReward = dailyReward?.takeIf {
            value.dailyAvailable && it.date == value.dailyDate && it.id == value.dailyPendingRewardId
        }
        preloadVisiblePacket()
    }
    /**
     * Estimates the server clock as the last serverNow plus local time elapsed since it arrived;
     * serverNow 1_000_000 received 4_000 ms ago gives 1_004_000. With no feed the result is 0 plus
     * elapsed time.
     */
    private fun serverNow(): Long {
        return (feed?.serverNow ?: 0L) + SystemClock.elapsedRealtime() - receivedAt
    }

    /**
     * Cancellation is rethrown so a cancelled coroutine ends instead of turning into an on-screen
     * error.
     */
    internal fun errorText(error: Exception): String {
        if (error is CancellationException) throw error
        if (error is RewardConfirmationException) return error.message ?: "奖励正在确认，请稍后查看"
        if (error is HttpException) return RewardAdCooldown.errorMessage(error, "网络异常，请稍后重试")
        return "网络异常，请稍后重试"
    }

    /**
     * Hiding cancels the poll, resume and preload loops, releases the preloaded ad and clears
     * daily preparations; showing resumes pending rewards and starts the preload and poll loops
     * unless they are already running.
     */
    fun setVisible(value: Boolean, activity: Activity? = null) {
        activity?.let { hostActivity = WeakReference(it) }
        visible = value
        if (!value) {
            pollJob?.cancel()
            pollJob = null
            pendingPollJob?.cancel()
            pendingPollJob = null
            preloadJob?.cancel()
            preloadJob = null
            ads.releasePreload()
            dailyPreparation.clear()
            if (!dailyBusy) dailyReward = null
            return
        }
        resumePendingRewards()
        if (preloadJob?.isActive != true) preloadJob = viewModelScope.launch {
            while (isActive && visible) {
                if (!rewardOperationActive && !dailyBusy && busyPacketId == null &&
                    !AdDisplayCoordinator.rewardPreparationBlocked
                ) {
                    // With a daily reward open its ad is prepared; otherwise stale daily
                    // preparations are cleared and the visible packet is warmed instead.
                    dailyReward?.let { reward ->
                        hostActivity.get()?.let { prepareDaily(it, reward) }
                    } ?: run {
                        dailyPreparation.clear()
                        preloadVisiblePacket()
                    }
                }
                delay(1000)
            }
        }
        if (pollJob?.isActive == true) return
        pollJob = viewModelScope.launch {
            // Stays true within this loop only until the first successful fetch; later rounds use
            // the lighter feed request.
            var needsFullConfig = feed == null
            while (isActive && visible) {
                // Polls again every 250 ms instead of fetching while an operation holds the busy
                // flags.
                if (busyPacketId != null || dailyBusy) {
                    delay(250)
                    continue
                }
                try {
                    if (needsFullConfig) {
                        update(api.getRedPacketConfig())
                        refreshRewardAdCooldown(api)
                    } else {
                        update(api.getRedPacketFeed())
                    }
                    needsFullConfig = false
                } catch (error: Exception) {
                    loadError = errorText(error)
                }
                // Waits until the earliest of nextMessageAt, nextPacketAt and a positive
                // dailyResetAt, measured against serverNow and clamped to 250–60_000, then capped
                // at 30_000. With nextMessageAt 500 ahead, nextPacketAt 90_000 ahead and
                // dailyResetAt 0 it waits 500; after an error or with no feed it waits 3_000.
                val waitMillis = feed.takeIf { loadError == null }?.let {
                    (minOf(it.nextMessageAt, it.nextPacketAt, it.dailyResetAt.takeIf { at -> at > 0 } ?: Long.MAX_VALUE) - serverNow()).coerceIn(250, 60_000)
                } ?: 3_000L
                delay(waitMillis.coerceAtMost(30_000L))
            }
        }
    }

    /**
     * Cancels the poll loop so setVisible starts a fresh one immediately; it requests the full
     * config only when feed is still null.
     */
    fun retry() {
        if (!visible) return
        pollJob?.cancel()
        pollJob = null
        setVisible(true)
    }

    fun clearMessage() {
        message = null
    }

    /** Lets the extracted reward steps (resume, reward work) show a message. */
    internal fun setMessage(value: String?) {
        message = value
    }

    fun clearCelebration(packetId: String) {
        if (celebration?.packetId == packetId) celebration = null
    }

    /**
     * Every 3 seconds it retries each pending reward except the one for the open daily reward,
     * which that dialog handles; the map is copied with toList because entries can be removed
     * during the pass.
     */
    private fun resumePendingRewards() {
        if (!visible || pendingRewards.isEmpty()) return
        if (pendingPollJob?.isActive == true) return
        pendingPollJob = viewModelScope.launch {
            while (isActive && visible && pendingRewards.isNotEmpty()) {
                if (!rewardOperationActive) {
                    for (pending in pendingRewards.values.toList()) {
                        if (rewardOperationActive || !visible) break
                        if (pending.session.packetId != dailyReward?.id) {
                            try {
                                // Each attempt is limited to 4 seconds so one slow reward cannot
                                // stall the others in the pass.
                                withTimeoutOrNull(4_000) { ResumePendingRewardAction(this@RedPacketViewModel, pending, this).run() }
                            } catch (error: CancellationException) {
                                throw error
                            } catch (_: Exception) {
                                // Keep awaiting confirmations recoverable; the next resume tick will retry.
                            }
                        }
                    }
                }
                delay(3_000)
            }
        }
    }

    /**
     * Celebration and receipt appear only when no receipt and no daily dialog are showing;
     * notifyChanged also triggers the resume collector in init.
     */
    internal fun applyReward(pending: PendingReward, response: RedPacketClaimResponse) {
        pendingRewards.remove(pending.session.packetId)
        update(response.feed)
        if (receipt == null && dailyReward == null) {
            celebration = RedPacketCelebration(response.packetId, response.coins)
            receipt = RewardReceipt(response.packetId, response.coins)
            receiptUsesPacketCooldown = !pending.daily
        }
        message = "已到账 ${response.coins} 金币"
        WalletRefreshEvents.notifyChanged()
    }

    /**
     * Stops polling, reloads the config and, when the daily reward is available, sends up to the
     * last 1000 pending daily session ids with the request.
     */
    fun openDailyReward() {
        if (dailyBusy || busyPacketId != null || dailyReward != null) return
        if (RewardAdCooldown.remainingSeconds() > 0) {
            message = RewardAdCooldown.message()
            return
        }
        dailyBusy = true
        pollJob?.cancel()
        pollJob = null
        viewModelScope.launch {
            try {
                update(api.getRedPacketConfig())
                val available = feed?.takeIf { it.dailyAvailable }
                if (available == null) {
                    // A dailyClaimLimit of 0 gets the not-yet-open message; any other value,
                    // including null, gets the limit-used-up message.
                    message = when (feed?.dailyClaimLimit) {
                        0 -> "该红包暂未开放"
                        else -> "今日红包次数已用完，请明天再来"
                    }
                    return@launch
                }
                val confirmed = pendingRewards.values
                    .filter { it.daily }
                    .map { it.session.sessionId }
                    .takeLast(1000)
                val reward = api.getRedPacketDailyReward(RedPacketDailyRequest(confirmed))
                // The config is fetched again, and the reward is shown only if its date and id
                // still match the current pending daily reward.
                update(api.getRedPacketConfig())
                val current = feed?.takeIf { it.dailyAvailable }
                if (current == null || reward.date != current.dailyDate || reward.id != current.dailyPendingRewardId) {
                    return@launch
                }
                dailyReward = reward
                hostActivity.get()?.let { prepareDaily(it, reward) }
            } catch (error: Exception) {
                message = errorText(error)
            } finally {
                // Runs on success, early return and failure alike, so polling always restarts
                // while visible.
                dailyBusy = false
                if (visible) setVisible(true)
            }
        }
    }

    fun closeDailyReward() {
        // During an operation this abandons the wait; otherwise it clears the daily dialog unless
        // the daily reward is still loading.
        if (rewardOperationActive) stopRewardWait() else if (!dailyBusy) {
            dailyReward = null
            dailyPreparation.clear()
        }
    }

    /**
     * The generation is bumped before cancelling, so the cancelled job's finally sees a mismatch
     * and leaves the state reset here alone; pending entries stay for the resume loop.
     */
    fun stopRewardWait() {
        if (!rewardOperationActive) return
        operationGeneration++
        val job = rewardJob
        rewardJob = null
        job?.cancel()
        rewardOperationActive = false
        confirmingReward = false
        busyPacketId = null
        dailyBusy = false
        dailyReward = null
        dailyPreparation.clear()
        if (visible) setVisible(true)
    }

    /**
     * Refuses to start while another operation runs, and stops polling for the duration.
     */
    private fun rewardWork(packetId: String, daily: Boolean, work: suspend () -> Unit) {
        if (busyPacketId != null || dailyBusy || rewardOperationActive) return
        val generation = ++operationGeneration
        busyPacketId = if (daily) null else packetId
        dailyBusy = daily
        rewardOperationActive = true
        pollJob?.cancel()
        pollJob = null

        // Started lazily so rewardJob is assigned before the body runs; with an immediate
        // dispatcher a body that ends without suspending would otherwise clear rewardJob before
        // the assignment and leave a finished job stored.
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            try {
                work()
            } catch (error: Exception) {
                if (error is CancellationException) throw error
                message = errorText(error)
            } finally {
                // Only the current operation resets the shared flags; an abandoned one leaves them
                // to stopRewardWait or to the operation that followed.
                if (generation == operationGeneration) {
                    rewardJob = null
                    rewardOperationActive = false
                    confirmingReward = false
                    busyPacketId = null
                    dailyBusy = false
                    if (visible) setVisible(true)
                }
            }
        }.also { rewardJob = it }
        job.start()
    }

    fun checkPendingReward() {
        // Takes the first entry in the map's iteration order.
        val pending = pendingRewards.values.firstOrNull() ?: return
        rewardWork(pending.session.packetId, pending.daily) { confirmReward(pending) }
    }

    /**
     * Polls the session status and sends the claim through awaitServerRewardResult; a null result
     * means still unsettled and keeps the entry, and ensureActive keeps an abandoned operation
     * from applying its reward.
     */
    private suspend fun confirmReward(pending: PendingReward) {
        val generation = operationGeneration
        val session = pending.session
        val daily = pending.daily
        confirmingReward = true
        try {
            val response = awaitServerRewardResult({ api.getAdSession(session.sessionId).data }) {
                if (daily) {
                    api.confirmRedPacketDaily(RedPacketAdConfirmRequest(session.sessionId))
                } else {
                    api.claimRedPacket(RedPacketClaimRequest(session.packetId, session.sessionId))
                }
            }
            currentCoroutineContext().ensureActive()
            if (response == null) {
                message = "奖励仍在确认，请稍后查看，您可以领取其他红包"
                return
            }
            applyReward(pending, response)
        } catch (error: RewardConfirmationException) {
            // pending_price keeps the entry and shows its message without rethrowing, so
            // rewardWork shows no error text.
            if (error.status == "pending_price") {
                message = error.message
                return
            }
            // expired, rejected and cancelled drop the entry, and for packets also cancel the
            // server session; sdk_invalid drops it without cancelling; all these statuses then
            // reach rewardWork's error message.
            if (error.status in listOf("expired", "rejected", "cancelled")) {
                if (!daily) cancel(session)
                pendingRewards.remove(session.packetId)
            }
            if (error.status == "sdk_invalid") {
                pendingRewards.remove(session.packetId)
            }
            throw error
        } finally {
            // Closes the daily dialog only when this operation is still current.
            if (daily && generation == operationGeneration) dailyReward = null
        }
    }

    /**
     * An already pending daily reward is confirmed without showing another ad; after an ad,
     * Completed and AwaitingVerification both record a pending entry before confirming, while
     * other outcomes only set a message and do not cancel the session.
     */
    fun watchDaily(activity: Activity) {
        val reward = dailyReward ?: return
        rewardWork(reward.id, true) {
            val pending = pendingRewards[reward.id]?.takeIf { it.daily }
            if (pending != null) {
                confirmReward(pending)
                return@rewardWork
            }
            if (RewardAdCooldown.remainingSeconds() > 0) {
                message = RewardAdCooldown.message()
                return@rewardWork
            }
            val (session, result) = RewardAdLoading.awaitDisplay { DailyRewardStep(this@RedPacketViewModel, activity, reward)(it) }
            currentCoroutineContext().ensureActive()
            when (result) {
                RedPacketAdResult.Completed, RedPacketAdResult.AwaitingVerification -> {
                    val verifiedPending = PendingReward(session, true, result == RedPacketAdResult.Completed)
                    pendingRewards[session.packetId] = verifiedPending
                    confirmReward(verifiedPending)
                }
                RedPacketAdResult.Closed -> message = "尚未收到有效奖励确认，请按广告提示完成任务"
                RedPacketAdResult.Unavailable -> message = "暂时没有广告资源，请稍后重试"
                is RedPacketAdResult.Failed -> message = result.message
            }
        }
    }

    /**
     * Limited to 3 seconds; failures other than cancellation are ignored.
     */
    private suspend fun cancel(session: RedPacketAdSession) {
        try {
            withTimeoutOrNull(3_000) {
                api.cancelRedPacketAd(
                    RedPacketClaimRequest(session.packetId, session.sessionId),
                )
            }
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            // Best-effort cleanup; failures are ignored.
        }
    }

    /**
     * Checks run in order: no feed, packet missing from the feed, which also restarts polling, and
     * already claimed; the packet cooldown is skipped when a pending entry exists, so an unsettled
     * reward can still be confirmed.
     */
    fun watch(activity: Activity, packetId: String) {
        if (busyPacketId != null || dailyBusy || dailyReward != null) return
        val currentFeed = feed ?: run {
            message = "红包正在加载，请稍后重试"
            return
        }
        val packet = currentFeed.messages
            .orEmpty()
            .firstOrNull { it.id == packetId && it.type == "packet" } ?: run {
            message = "红包已更新，请领取新的红包"
            retry()
            return
        }
        if (packet.claimed) {
            message = "这个红包已经领取"
            return
        }
        ads.notePacketIntent()
        if (packetId !in pendingRewards && RewardAdCooldown.remainingSeconds(packet = true) > 0) {
            message = RewardAdCooldown.message(packet = true)
            return
        }
        rewardWork(packetId, false) {
            val pending = pendingRewards[packetId]
            // A pending reward with known completion is confirmed directly; otherwise the server
            // status decides, and awaiting_callback, pending_price or confirmed lead to
            // confirmation instead of a new ad.
            if (pending != null) {
                if (pending.completionKnown) {
                    confirmReward(pending)
                    return@rewardWork
                }
                val status = api.getAdSession(pending.session.sessionId).data?.confirmationStatus
                if (status in listOf("awaiting_callback", "pending_price", "confirmed")) {
                    confirmReward(pending)
                    return@rewardWork
                }
            }
            // An unconfirmed earlier session is handed to WatchAction when the ad is shown again.
            val previousSessionId = pendingRewards[packetId]
                ?.takeUnless { it.completionKnown }
                ?.session
                ?.sessionId
            val (session, result) = RewardAdLoading.awaitDisplay {
                WatchAction(this@RedPacketViewModel, packetId, previousSessionId, activity).invoke(it)
            }
            currentCoroutineContext().ensureActive()
            when (result) {
                RedPacketAdResult.Completed, RedPacketAdResult.AwaitingVerification -> {
                    val verifiedPending = PendingReward(session, false, result == RedPacketAdResult.Completed)
                    pendingRewards[session.packetId] = verifiedPending
                    confirmReward(verifiedPending)
                }
                // Closed, Unavailable and Failed each cancel the server session before showing
                // their message.
                RedPacketAdResult.Closed -> {
                    cancel(session)
                    message = "尚未收到有效奖励确认，请按广告提示完成任务"
                }
                RedPacketAdResult.Unavailable -> {
                    cancel(session)
                    message = "暂时没有广告资源，请稍后重试"
                }
                is RedPacketAdResult.Failed -> {
                    cancel(session)
                    message = result.message
                }
            }
        }
    }

    /**
     * Releases prepared daily sessions and any preloaded packet ad when the ViewModel is
     * destroyed.
     */
    override fun onCleared() {
        dailyPreparation.clear()
        ads.releasePreload()
        super.onCleared()
    }
}
