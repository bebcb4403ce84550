/*
 * Stores reward-ad completions, cancellations and advanced-reward stage reports in
 * SharedPreferences and uploads them to the server. Failed uploads are retried by a loop that runs
 * every 30 seconds until an entry is accepted or the session is found resolved. record, cancel and
 * recordStage save an entry with commit, start the loop and then launch an immediate send. flush
 * walks cancellations, then completions, then stages. Each upload runs only for entries whose
 * stored userId matches the current token's account. Accepted responses update the cooldown and
 * tracker through observeWatchState.
 */
package com.evbetor.ugnix.ads

import android.content.Context
import com.google.gson.Gson
import com.evbetor.ugnix.analytics.KwaiMonitorTracker
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.repository.WalletRefreshEvents
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

@Singleton
class RewardConfirmationService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService,
    private val kwaiMonitor: KwaiMonitorTracker
) {
    /**
     * Completion entries, keyed by sessionId and holding RewardVerification JSON; an entry here
     * makes cancel ignore that session.
     */
    private val prefs = context.getSharedPreferences("pending_reward_confirmations", Context.MODE_PRIVATE)
    /**
     * Cancellation entries, keyed by sessionId and holding RewardVerification JSON.
     */
    private val cancellations = context.getSharedPreferences("pending_reward_cancellations", Context.MODE_PRIVATE)
    /**
     * Stage entries, keyed "sessionId:event" and holding PendingRewardStage JSON.
     */
    private val stages = context.getSharedPreferences("pending_reward_stages", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * SupervisorJob keeps one failing launched send from cancelling the retry loop or the other
     * sends.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Serializes whole flush passes only; the sends launched directly by record, cancel and
     * recordStage do not take this lock.
     */
    private val mutex = Mutex()
    private val uploads = RewardReportUploads()
    /**
     * Kept so start can tell whether a loop is already running.
     */
    private var retryJob: Job? = null

    /**
     * The tracker is only called while the current token still maps to the account, and its
     * failures are swallowed so they cannot block cooldown handling.
     */
    private suspend fun observeWatchState(state: RewardVerification, account: String) {
        val token = TokenStore.get(context)?.takeIf { rewardAccountId(it) == account }
        if (token != null) {
            runCatching {
                kwaiMonitor.rewardState(state, token)
            }
        }
        // Re-reads the token after the suspending tracker call, because the user may have switched
        // accounts in the meantime.
        if (rewardAccountId(TokenStore.get(context)) != account) return
        withContext(Dispatchers.Main.immediate) {
            RewardAdCooldown.observe(state.serverNow, state.nextWatchAt)
        }
    }

    @Synchronized
    fun start() {
        // Together with @Synchronized, this keeps at most one live loop; a finished or cancelled
        // loop is replaced.
        if (retryJob?.isActive == true) return
        retryJob = scope.launch {
            while (isActive) {
                try {
                    flush()
                } catch (error: CancellationException) {
                    throw error
                } catch (ignored: Exception) {
                }
                delay(30_000)
            }
        }
    }

    @Synchronized
    fun record(verification: RewardVerification) {
        // Fails with IllegalArgumentException before anything is stored.
        require(!verification.callbackToken.isNullOrBlank()) { "广告确认参数缺失，请更新后重试" }
        val existing = prefs.getString(verification.sessionId, null)
        // For a duplicate record the first stored entry is kept and the new one is not written,
        // but both must share userId and callbackToken, or check throws IllegalStateException. If
        // they match, the send is retried.
        if (existing != null) {
            val pending = gson.fromJson(existing, RewardVerification::class.java)
            check(
                pending.userId == verification.userId &&
                    pending.callbackToken == verification.callbackToken
            ) { "广告确认身份不一致" }
            start()
            scope.launch { send(verification.sessionId) }
            return
        }
        // commit is synchronous and returns false on a failed write, so check throws and the
        // caller knows the entry was not persisted.
        check(prefs.edit().putString(verification.sessionId, gson.toJson(verification)).commit()) {
            "观看记录保存失败，请稍后重试"
        }
        start()
        scope.launch { send(verification.sessionId) }
    }

    suspend fun flush() {
        mutex.withLock {
            // Cancellations are sent before completions and stages in each pass.
            cancellations.all.keys.forEach { sendCancellation(it) }
            prefs.all.keys.forEach { send(it) }
            stages.all.keys.forEach { sendStage(it) }
        }
    }

    @Synchronized
    fun recordStage(verification: RewardVerification, report: RewardSdkReport) {
        // Reports that advancedRewardStage maps to no event are ignored, as are sessions without
        // advanced reward enabled or without a callback token.
        val event = advancedRewardStage(report) ?: return
        if (verification.sdkOptions?.advancedReward?.enabled != true) return
        if (verification.callbackToken.isNullOrBlank()) return
        val key = "${verification.sessionId}:$event"
        // contains short-circuits the write, so a repeated report for the same session and event
        // keeps the first stored report but still triggers a send.
        check(
            stages.contains(key) || stages.edit().putString(
                key,
                gson.toJson(
                    PendingRewardStage(
                        userId = verification.userId,
                        sessionId = verification.sessionId,
                        callbackToken = verification.callbackToken,
                        report = report
                    )
                )
            ).commit()
        ) { "进阶奖励记录保存失败" }
        start()
        scope.launch { sendStage(key) }
    }

    private suspend fun sendStage(id: String) {
        // The "stage:" prefix keeps stage upload keys apart from the bare session ids used for
        // completions and cancellations.
        uploads.send("stage:$id") {
            val token = TokenStore.get(context)
            // With no signed-in account nothing is sent and the entry stays for a later pass.
            val account = rewardAccountId(token) ?: return@send
            val pending = runCatching {
                gson.fromJson(stages.getString(id, null), PendingRewardStage::class.java)
            }.getOrNull() ?: return@send
            // Entries of another account are left untouched until that account is current again.
            if (pending.userId != account) return@send
            // After 12 seconds the block returns null and the entry stays stored for the next
            // pass.
            withTimeoutOrNull(12_000) {
                try {
                    val result = api.reportRewardStage(
                        pending.sessionId,
                        RewardStageRequest(pending.callbackToken, pending.report),
                        "Bearer $token"
                    )
                    if (result.code != 0) return@withTimeoutOrNull
                    // A response for a different session or user is ignored and the entry is kept.
                    val data = result.data?.takeIf {
                        it.sessionId == pending.sessionId && it.userId == account
                    } ?: return@withTimeoutOrNull
                    observeWatchState(data, account)
                    // The entry is removed only after the server accepted it and the cooldown was
                    // updated.
                    stages.edit().remove(id).commit()
                    if (rewardAccountId(TokenStore.get(context)) == account &&
                        data.confirmationStatus == "confirmed"
                    ) {
                        WalletRefreshEvents.notifyChanged()
                    }
                } catch (error: CancellationException) {
                    throw error
                } catch (error: HttpException) {
                    // Only 400 and 403 lead to a session lookup; other HTTP errors are retried on
                    // later passes.
                    if (error.code() !in listOf(400, 403)) return@withTimeoutOrNull
                    val state = runCatching {
                        api.getAdSession(pending.sessionId).data
                    }.getOrNull()
                    if (state?.userId == account) observeWatchState(state, account)
                    // The stage entry is dropped only when the session itself ended as expired,
                    // rejected or cancelled; any other state keeps it queued.
                    if (state?.userId == account &&
                        state.confirmationStatus in listOf("expired", "rejected", "cancelled")
                    ) {
                        stages.edit().remove(id).commit()
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }

    @Synchronized
    fun cancel(verification: RewardVerification) {
        // A cancellation is skipped when a completion is already stored for the session; an
        // earlier cancellation for the same session is overwritten.
        if (verification.callbackToken.isNullOrBlank() || prefs.contains(verification.sessionId)) return
        check(cancellations.edit().putString(verification.sessionId, gson.toJson(verification)).commit()) {
            "取消记录保存失败，请稍后重试"
        }
        start()
        scope.launch { sendCancellation(verification.sessionId) }
    }

    private suspend fun sendCancellation(id: String) {
        uploads.send(id) {
            val token = TokenStore.get(context)
            val account = rewardAccountId(token) ?: return@send
            val pending = runCatching {
                gson.fromJson(cancellations.getString(id, null), RewardVerification::class.java)
            }.getOrNull() ?: return@send
            if (pending.userId != account || pending.callbackToken.isNullOrBlank()) return@send
            withTimeoutOrNull(12_000) {
                try {
                    val result = api.cancelAdSession(
                        id,
                        RewardCancellationRequest(pending.callbackToken),
                        "Bearer $token"
                    )
                    if (result.code != 0) return@withTimeoutOrNull
                    // Any listed status means the server has resolved the session, including when
                    // a completion won over the cancellation, so the entry is removed. An unlisted
                    // status keeps it for retry.
                    val data = result.data?.takeIf {
                        it.sessionId == id && it.userId == account &&
                            it.confirmationStatus in listOf(
                                "cancelled",
                                "confirmed",
                                "pending_price",
                                "awaiting_callback",
                                "expired",
                                "rejected"
                            )
                    } ?: return@withTimeoutOrNull
                    observeWatchState(data, account)
                    cancellations.edit().remove(id).commit()
                } catch (error: CancellationException) {
                    throw error
                } catch (ignored: Exception) {
                }
            }
        }
    }

    private suspend fun send(id: String) {
        uploads.send(id) {
            val token = TokenStore.get(context)
            val account = rewardAccountId(token) ?: return@send
            val pending = runCatching {
                gson.fromJson(prefs.getString(id, null), RewardVerification::class.java)
            }.getOrNull() ?: return@send
            // The token is read again so an account switch during JSON parsing still stops the
            // upload.
            if (pending.userId != account || rewardAccountId(TokenStore.get(context)) != account) {
                return@send
            }
            if (pending.callbackToken.isNullOrBlank()) return@send
            withTimeoutOrNull(12_000) {
                try {
                    val result = api.confirmAdCompletion(
                        id,
                        RewardCompletionRequest(
                            pending.callbackToken,
                            priceEvidence = pending.priceEvidence,
                            ecpmObservation = pending.ecpmObservation,
                            sdkReward = pending.sdkReward
                        ),
                        "Bearer $token"
                    )
                    if (result.code != 0) return@withTimeoutOrNull
                    val data = result.data?.takeIf {
                        it.sessionId == id && it.userId == account
                    } ?: return@withTimeoutOrNull
                    observeWatchState(data, account)
                    prefs.edit().remove(id).commit()
                    if (data.confirmationStatus == "confirmed" &&
                        rewardAccountId(TokenStore.get(context)) == account
                    ) {
                        WalletRefreshEvents.notifyChanged()
                    }
                } catch (error: CancellationException) {
                    throw error
                } catch (error: HttpException) {
                    // Only 400 or 403 while the same account is signed in can drop the entry; for
                    // example, a 500 leaves it for the next 30-second pass.
                    val fatal = error.code() == 400 || error.code() == 403
                    if (!fatal || rewardAccountId(TokenStore.get(context)) != account) {
                        return@withTimeoutOrNull
                    }
                    // A lookup showing the session already settled, including pending_price or
                    // awaiting_callback, removes the entry without requesting a wallet refresh.
                    val terminal = runCatching {
                        api.getAdSession(id).data
                    }.getOrNull()?.takeIf {
                        it.sessionId == id && it.userId == account &&
                            it.confirmationStatus in listOf(
                                "confirmed",
                                "pending_price",
                                "awaiting_callback",
                                "expired",
                                "rejected",
                                "cancelled"
                            )
                    } ?: return@withTimeoutOrNull
                    observeWatchState(terminal, account)
                    prefs.edit().remove(id).commit()
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
