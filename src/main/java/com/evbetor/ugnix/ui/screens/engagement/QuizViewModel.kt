/*
 * Runs the quiz screen's state through Compose-observable properties: it loads the quiz
 * configuration, submits answers and drives rewarded-ad flows for three sources (DAILY, ANSWERS,
 * FLYING). While the screen is visible, a once-per-second loop picks which reward to prepare
 * ahead. It does this through the shared preparation cache, via prepareReward and
 * createPreparedReward. A tapped reward runs inside rewardWork, which tags it with an incrementing
 * rewardOperation number so stopRewardWait can abandon it. watchAd shows the ad and hands the
 * finished session to confirmReward, which keeps unconfirmed sessions in completedRewards until
 * the server resolves them. Most user actions return early while busy or adPlaying is set.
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
import com.evbetor.ugnix.ads.QuizAdResult
import com.evbetor.ugnix.ads.QuizRewardAdGateway
import com.evbetor.ugnix.ads.RewardAdCooldown
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.ads.RewardConfirmationException
import com.evbetor.ugnix.ads.RewardSessionPreparation
import com.evbetor.ugnix.ads.awaitServerRewardResult
import com.evbetor.ugnix.ads.refreshRewardAdCooldown
import com.evbetor.ugnix.ads.rewardPreparationKey
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.QuizAdSession
import com.evbetor.ugnix.data.model.QuizAnswerRequest
import com.evbetor.ugnix.data.model.QuizReward
import com.evbetor.ugnix.data.model.QuizRewardRequest
import com.evbetor.ugnix.data.model.QuizState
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
class QuizViewModel @Inject constructor(
    internal val api: ApiService,
    internal val ads: QuizRewardAdGateway,
) : ViewModel() {
    /**
     * Pairs a reward with the server ad session created for it and the source that asked for it;
     * the same shape is held in the preparation cache and in completedRewards.
     */
    internal data class PendingReward(
        val reward: QuizReward,
        val session: QuizAdSession,
        val source: QuizRewardSource
    )

    /**
     * Job of the reward operation started by rewardWork; stopRewardWait cancels it, and the job's
     * own finally block clears it only if no newer operation has begun.
     */
    internal var rewardJob: Job? = null
    /**
     * Incremented for each new reward operation and by stopRewardWait. A finishing coroutine
     * resets the shared flags only when its captured number still matches, so a stopped operation
     * cannot clear the flags of a newer one.
     */
    internal var rewardOperation = 0
    /**
     * Only the FLYING preparation key includes this counter; every other source puts 0 in that
     * slot, so a changed value gives flying rewards a fresh cache entry.
     */
    internal var flyingAttempt = 0
    /**
     * Round id stored when a flying ad is started; the loop preloads a flying reward only while
     * the current round still equals it.
     */
    private var flyingPreloadRoundId: String? = null

    var state by mutableStateOf<QuizState?>(null)
        private set
    var busy by mutableStateOf(false)
        internal set
    var adPlaying by mutableStateOf(false)
        internal set
    var rewardOperationActive by mutableStateOf(false)
        internal set
    var confirmingReward by mutableStateOf(false)
        internal set
    var selectedAnswer by mutableStateOf<Int?>(null)
        private set
    var answerCorrect by mutableStateOf<Boolean?>(null)
        private set
    var correctAnswer by mutableStateOf<Int?>(null)
        private set
    var message by mutableStateOf<String?>(null)
        internal set
    var loadError by mutableStateOf<String?>(null)
        private set
    /**
     * Id of an answer reward the user closed or that was already handled; answerReward hides a
     * reward with this id, and updateState skips preparing it.
     */
    private var dismissedAnswerId by mutableStateOf<String?>(null)
    internal var attemptedAnswerId by mutableStateOf<String?>(null)
    var balanceRevision by mutableStateOf(0)
        private set
    var dailyReward by mutableStateOf<QuizReward?>(null)
        private set
    var receipt by mutableStateOf<RewardReceipt?>(null)
        private set
    var showFirstDailyGuide by mutableStateOf(false)
        private set
    private var firstGuideRequested = false
    /**
     * Date of the fetched daily reward; updateState drops dailyReward once the quiz state's date
     * no longer matches.
     */
    private var dailyRewardDate: String? = null
    /**
     * Rewards whose ad finished but whose server confirmation is unresolved, keyed by reward id.
     * prepareReward refuses to prepare another reward of a source that already has an entry here.
     */
    private val completedRewards = mutableStateMapOf<String, PendingReward>()
    /**
     * Prepared sessions keyed by preparationKey, timed with elapsedRealtime; any entry dropped
     * through the discard callback has its ad session released.
     */
    internal val preparation = RewardSessionPreparation<PendingReward>(
        viewModelScope,
        { SystemClock.elapsedRealtime() },
        discard = { pending -> ads.releaseSession(pending.session.sessionId) }
    )
    /**
     * Held weakly so the view model does not keep a destroyed Activity alive; when get() returns
     * null, preparation steps are skipped.
     */
    private var hostActivity = WeakReference<Activity?>(null)
    private var visible = false
    private var preparationJob: Job? = null

    /**
     * Hiding cancels the loop, clears prepared sessions and releases the answer preload. Showing
     * stores a new activity if one is given, and starts a loop only when none is running.
     */
    fun setVisible(value: Boolean, activity: Activity? = null) {
        if (activity != null) hostActivity = WeakReference(activity)
        visible = value
        if (!value) {
            preparationJob?.cancel()
            preparationJob = null
            preparation.clear()
            ads.releaseAnswerPreload()
            return
        }
        if (preparationJob?.isActive == true) return
        // Re-check once per second which reward ad should be preloaded while the screen is shown.
        preparationJob = viewModelScope.launch {
            while (isActive && visible) {
                // The loop keeps ticking but does nothing while an operation or ad is active or
                // the coordinator blocks preparation.
                if (!busy && !rewardOperationActive && !adPlaying && !AdDisplayCoordinator.rewardPreparationBlocked) {
                    val remaining = RewardAdCooldown.remainingSeconds()
                    // Preparation starts only within 10 seconds of the cooldown ending: at 12
                    // seconds left this tick is skipped, and at 10 it proceeds.
                    if (remaining <= 10L) hostActivity.get()?.let { activity ->
                        val answerConfig = quizPreloadOpportunity(
                            state,
                            ads.intentPreloadEnabled()
                        )
                        // Priority is an open daily reward, then a visible answer reward, then
                        // flying (only after a flying ad in this same round), then answer
                        // preloading. When nothing applies, the cache is cleared so stale sessions
                        // are released.
                        when {
                            dailyReward != null -> prepareReward(activity, QuizRewardSource.DAILY, dailyReward)
                            answerReward != null -> prepareReward(activity, QuizRewardSource.ANSWERS, answerReward)
                            state?.flyingAvailable == true &&
                                state?.roundId == flyingPreloadRoundId -> {
                                prepareReward(activity, QuizRewardSource.FLYING, null)
                            }
                            answerConfig != null -> {
                                preparation.clear()
                                ads.preloadAnswers(activity, answerConfig)
                            }
                            else -> preparation.clear()
                        }
                    }
                }
                delay(1000L)
            }
        }
    }

    /**
     * Built from source, reward id (the round id when the reward is null, as for FLYING), quiz
     * date and, for FLYING only, flyingAttempt. A new reward, day or flying attempt therefore
     * yields a different key, and an old preparation is not reused.
     */
    internal fun preparationKey(
        activity: Activity,
        source: QuizRewardSource,
        reward: QuizReward?
    ): String = rewardPreparationKey(
        activity,
        "quiz:$source:${reward?.id ?: state?.roundId}:${state?.date}:${if (source == QuizRewardSource.FLYING) flyingAttempt else 0}"
    )

    /**
     * A FLYING request without a known reward fetches one; any other source without a reward fails
     * with an error. ANSWERS passes the preloaded answer slot's session id into the session
     * request. Ad preparation runs only for unverified sessions, and only while preparation is not
     * blocked.
     */
    internal suspend fun createPreparedReward(
        activity: Activity,
        source: QuizRewardSource,
        known: QuizReward?
    ): PendingReward {
        val reward = known ?: if (source == QuizRewardSource.FLYING) {
            api.getQuizFlyingReward()
        } else error("红包已更新，请重试")
        val slotSession = if (source == QuizRewardSource.ANSWERS) {
            ads.preparedAnswerSessionId(activity)
        } else null
        val adSession = api.createQuizAdSession(
            QuizRewardRequest(
                rewardId = reward.id,
                previewId = reward.previewId,
                preparedSessionId = slotSession
            )
        )
        // Stops here if the preparation was cancelled during the network call, so no ad load
        // starts for a discarded session.
        currentCoroutineContext().ensureActive()
        if (!adSession.verified && !AdDisplayCoordinator.rewardPreparationBlocked) {
            ads.prepare(activity, adSession.sessionId)
        }
        return PendingReward(reward, adSession, source)
    }

    /**
     * Skips when hidden, while a reward operation or ad is active, when the same source awaits
     * confirmation, when preparation is blocked, when more than 10 seconds of cooldown remain, or
     * while a fullscreen ad shows.
     */
    private fun prepareReward(
        activity: Activity,
        source: QuizRewardSource,
        reward: QuizReward?
    ) {
        if (
            !visible ||
            rewardOperationActive ||
            adPlaying ||
            completedRewards.values.any { it.source == source } ||
            AdDisplayCoordinator.rewardPreparationBlocked ||
            RewardAdCooldown.remainingSeconds() > 10L ||
            AdDisplayCoordinator.fullscreenActive
        ) return
        val key = preparationKey(activity, source, reward)
        preparation.prepare(key) { createPreparedReward(activity, source, reward) }
        // If the cache already holds an unverified session for this key, its ad is prepared again
        // directly.
        val prepared = preparation.peek(key)
        if (prepared != null && !prepared.session.verified) {
            ads.prepare(activity, prepared.session.sessionId)
        }
    }

    val answerReward: QuizReward?
        get() = earnedAnswerReward(state)?.takeIf { it.id != dismissedAnswerId }
    val canTapFlying: Boolean get() = !rewardOperationActive && !adPlaying && !busy
    /**
     * True only when attemptedAnswerId is set and equals the current reward's id; two nulls do not
     * count as a match.
     */
    val answerRewardAttempted: Boolean
        get() = state?.reward?.id == attemptedAnswerId && attemptedAnswerId != null
    val hasPendingConfirmation: Boolean get() = completedRewards.isNotEmpty()
    fun isAwaitingConfirmation(rewardId: String): Boolean = rewardId in completedRewards
    fun closeReceipt() { receipt = null }
    fun closeFirstDailyGuide() {
        showFirstDailyGuide = false
    }

    /**
     * dailyReward is cleared when daily rewards are unavailable, an answer reward is open, the
     * date changed, or the server's pending daily id differs. A newly earned, non-dismissed answer
     * reward is then prepared if the activity is still alive.
     */
    private fun updateState(value: QuizState) {
        state = value
        if (!value.dailyAvailable || value.reward != null ||
            dailyRewardDate != value.date || dailyReward?.id != value.dailyPendingRewardId
        ) dailyReward = null
        earnedAnswerReward(value)?.let { earned ->
            val reward = earned.takeIf { it.id != dismissedAnswerId }
            reward?.let { hostActivity.get()?.let { activity ->
                prepareReward(activity, QuizRewardSource.ANSWERS, it)
            } }
        }
    }

    internal fun errorText(error: Throwable): String {
        // java.util.concurrent.CancellationException is the type coroutine cancellation uses on
        // the JVM. Rethrowing it stops every catch block that calls errorText from turning
        // cancellation into a message.
        if (error is CancellationException) throw error
        if (error is RewardConfirmationException) {
            return error.message ?: "奖励正在确认，请稍后查看"
        }
        return if (error is HttpException) RewardAdCooldown.errorMessage(error, "请求失败，请重试")
        else "网络异常，请稍后重试"
    }

    fun refresh() {
        if (busy || adPlaying) return
        busy = true
        viewModelScope.launch {
            try {
                updateState(api.getQuizConfig())
                // The cooldown is refreshed only after the config succeeds; a failure in either
                // step becomes loadError.
                refreshRewardAdCooldown(api)
                loadError = null
            } catch (error: Exception) {
                loadError = errorText(error)
            } finally {
                busy = false
            }
        }
    }

    /**
     * Requires a question and round, and refuses while an answer or daily reward is open.
     * selectedAnswer is set before the request, so the choice shows immediately.
     */
    fun answer(index: Int) {
        val current = state ?: return
        val question = current.question ?: return
        val roundId = current.roundId ?: return
        if (busy || adPlaying || current.reward != null || dailyReward != null) return
        busy = true
        selectedAnswer = index
        viewModelScope.launch {
            try {
                val result = api.answerQuiz(QuizAnswerRequest(roundId, question.id, index))
                answerCorrect = result.correct
                correctAnswer = result.correctAnswer
                // The earned reward is prepared before the feedback delay, so ad loading overlaps
                // the result animation.
                earnedAnswerReward(result.state)?.let {
                    hostActivity.get()?.let { activity ->
                        prepareReward(activity, QuizRewardSource.ANSWERS, it)
                    }
                }
                // Feedback stays visible for 650 ms on a correct answer and 1100 ms on a wrong
                // one. The new state is then applied, and finally clears the feedback even on
                // failure.
                delay(if (result.correct) 650L else 1_100L)
                updateState(result.state)
            } catch (error: Exception) {
                message = errorText(error)
            } finally {
                selectedAnswer = null
                answerCorrect = null
                correctAnswer = null
                busy = false
            }
        }
    }

    fun cancelReward() {
        val current = state ?: return
        val reward = current.reward ?: return
        // While an operation runs or this reward awaits confirmation, cancelling behaves as
        // stopRewardWait rather than calling the server.
        if (rewardOperationActive || reward.id in completedRewards) return stopRewardWait()
        if (busy || adPlaying) return
        preparation.clear()
        dismissedAnswerId = reward.id
        busy = true
        viewModelScope.launch {
            try {
                // Bounded to 10 seconds. A failed cancel call falls back to reloading the config
                // so state resynchronises. A timeout yields null and shows the timeout message.
                withTimeoutOrNull(10_000L) {
                    runCatching { api.cancelQuizReward(QuizRewardRequest(reward.id)) }
                        .getOrElse { api.getQuizConfig() }
                }?.let(::updateState) ?: run { message = "请求超时，请稍后重试" }
            } catch (error: Exception) {
                message = errorText(error)
            } finally {
                busy = false
            }
        }
    }

    fun openDailyReward() {
        if (busy || adPlaying || state?.reward != null) return
        // The cooldown check comes before any request, so no call is made while the ad cooldown
        // runs.
        if (RewardAdCooldown.remainingSeconds() > 0) {
            message = RewardAdCooldown.message()
            return
        }
        busy = true
        viewModelScope.launch {
            try {
                updateState(api.getQuizConfig())
                val current = state
                if (current?.reward != null) return@launch
                if (current?.dailyAvailable != true) {
                    // A dailyClaimLimit of 0 selects a different message from an exhausted daily
                    // count.
                    message = if (current?.dailyClaimLimit == 0) "该红包暂未开放" else "今日红包次数已用完，请明天再来"
                    return@launch
                }
                val reward = api.getQuizDailyReward()
                // The config is reloaded after fetching the reward. The reward is kept only if
                // daily claims are still available, no answer reward is open and the dates match,
                // which guards against a day change between calls.
                updateState(api.getQuizConfig())
                state?.takeIf {
                    it.dailyAvailable && it.reward == null && reward.date == it.date
                } ?: return@launch
                // The date is set before dailyReward, so later updateState calls see a matching
                // date and keep the reward.
                dailyRewardDate = reward.date
                dailyReward = reward
                hostActivity.get()?.let { activity ->
                    prepareReward(activity, QuizRewardSource.DAILY, reward)
                }
            } catch (error: Exception) {
                message = errorText(error)
            } finally {
                busy = false
            }
        }
    }

    /**
     * During a reward operation this stops the wait; otherwise it closes only when no other
     * request is busy.
     */
    fun closeDailyReward() {
        if (rewardOperationActive) stopRewardWait()
        else if (!busy) {
            dailyReward = null
            preparation.clear()
        }
    }

    fun dismissForPersonalRewardGuide() {
        if (busy || adPlaying) return
        dismissedAnswerId = state?.reward?.id
        dailyReward = null
        preparation.clear()
    }

    fun reopenAnswerReward() {
        if (busy || adPlaying) return
        busy = true
        viewModelScope.launch {
            try {
                // dismissedAnswerId is reset only after a successful reload, so on failure the
                // reward stays hidden.
                updateState(api.getQuizConfig()); dismissedAnswerId = null
            } catch (error: Exception) {
                message = errorText(error)
            } finally {
                busy = false
            }
        }
    }

    /**
     * Prepared sessions are always cleared. If busy comes from a non-reward request such as
     * refresh or answer, nothing else changes.
     */
    fun stopRewardWait() {
        preparation.clear()
        if (busy && !rewardOperationActive) return
        dismissedAnswerId = state?.reward?.id
        dailyReward = null

        // Bumping the counter before cancelling makes the cancelled job's finally block leave the
        // flags alone, so they are reset here. completedRewards is kept, hence the message about
        // checking later.
        rewardOperation++
        val job = rewardJob
        rewardJob = null
        job?.cancel()
        busy = false
        adPlaying = false
        confirmingReward = false
        rewardOperationActive = false
        if (hasPendingConfirmation) message = "已停止等待，奖励确认后可在金币明细查看"
    }

    /**
     * Refuses while busy or an ad plays. The job is started lazily so rewardJob is assigned before
     * the block runs.
     */
    private fun rewardWork(block: suspend () -> Unit) {
        if (busy || adPlaying) return
        val operation = ++rewardOperation
        busy = true
        rewardOperationActive = true
        // Started lazily so rewardJob is assigned before the block runs.
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            try {
                block()
            } catch (error: Exception) {
                // Errors from an operation that was stopped or superseded are not shown.
                if (operation == rewardOperation) message = errorText(error)
            } finally {
                if (operation == rewardOperation) {
                    busy = false
                    adPlaying = false
                    confirmingReward = false
                    rewardOperationActive = false
                    rewardJob = null
                }
            }
        }
        rewardJob = job
        job.start()
    }

    fun checkPendingReward() {
        // Retries confirmation for one pending entry only; others wait for later calls.
        completedRewards.values.firstOrNull()?.let { pending ->
            rewardWork { confirmReward(pending) }
        }
    }

    /**
     * A null claim keeps the entry for a later retry. A claim removes it, applies the returned
     * state, bumps balanceRevision so balance views reload, and sets the receipt.
     */
    internal suspend fun confirmReward(pending: PendingReward) {
        val operation = rewardOperation
        val reward = pending.reward
        val adSession = pending.session
        val source = pending.source
        adPlaying = false
        confirmingReward = true
        try {
            val claim = awaitServerRewardResult(
                session = { api.getAdSession(adSession.sessionId).data },
                query = { api.getQuizRewardResult(reward.id, adSession.sessionId) }
            )
            // If the wait was stopped during polling, completedRewards and the message are left
            // untouched.
            currentCoroutineContext().ensureActive()
            if (claim == null) {
                message = "奖励正在确认，可稍后查看金币明细"
            } else { completedRewards.remove(reward.id)
                updateState(claim.state)
                balanceRevision++
                receipt = RewardReceipt(reward.id, claim.coins)
                message = "已到账 ${claim.coins} 金币"
            }
        } catch (error: RewardConfirmationException) {
            // Only these terminal statuses drop the entry; any other status keeps it for retry.
            // The rethrow lets rewardWork show the message.
            if (error.status in setOf("rejected", "expired", "cancelled", "sdk_invalid")) {
                completedRewards.remove(reward.id)
            }
            throw error
        } finally {
            // The reward is hidden only when the operation was not stopped meanwhile;
            // stopRewardWait already hides it itself.
            if (operation == rewardOperation) {
                if (source == QuizRewardSource.ANSWERS) dismissedAnswerId = reward.id
                if (source == QuizRewardSource.DAILY) dailyReward = null
            }
        }
    }

    internal fun watchAd(activity: Activity, source: QuizRewardSource = QuizRewardSource.ANSWERS) {
        rewardWork {
            // A same-source reward still awaiting confirmation is confirmed instead of showing
            // another ad.
            completedRewards.values.firstOrNull { it.source == source }?.let { pending ->
                RewardAdLoading.awaitConfirmation { confirmReward(pending) }
                return@rewardWork
            }
            if (RewardAdCooldown.remainingSeconds() > 0) {
                message = RewardAdCooldown.message()
                return@rewardWork
            }
            adPlaying = true
            val reward = when (source) {
                QuizRewardSource.FLYING -> null
                QuizRewardSource.DAILY -> dailyReward
                QuizRewardSource.ANSWERS -> earnedAnswerReward(state)
            } ?: if (source != QuizRewardSource.FLYING) return@rewardWork else null
            // Records the round so the preparation loop may preload the next flying ad for it.
            if (source == QuizRewardSource.FLYING) flyingPreloadRoundId = state?.roundId
            val (pending, result) = RewardAdLoading.awaitDisplay {
                val latestReward = reward ?: earnedAnswerReward(state)
                if (latestReward == null && source != QuizRewardSource.FLYING) {
                    throw IllegalStateException("红包已变化，请重试")
                }
                WatchAdRequest(this@QuizViewModel, activity, source, latestReward)(it)
            }
            val (rewardToConfirm, adSession) = pending
            currentCoroutineContext().ensureActive(); adPlaying = false
            // Completed and AwaitingVerification are both stored in completedRewards before
            // confirming. If confirmation stops or fails without a terminal status,
            // checkPendingReward or watchAd can retry.
            when (result) {
                QuizAdResult.Completed,
                QuizAdResult.AwaitingVerification -> {
                    val verified = PendingReward(rewardToConfirm, adSession, source)
                    completedRewards[rewardToConfirm.id] = verified
                    confirmReward(verified)
                }
                QuizAdResult.Closed -> message = "尚未收到有效奖励确认，请按广告提示完成任务"
                is QuizAdResult.Failed -> message = result.message
                else -> {}
            }
        }
    }

    fun clearMessage() {
        message = null
    }

    /**
     * Releases prepared sessions and the answer preload, which the hidden-screen path also does,
     * in case setVisible(false) never ran.
     */
    override fun onCleared() {
        preparation.clear()
        ads.releaseAnswerPreload()
        super.onCleared()
    }
}
