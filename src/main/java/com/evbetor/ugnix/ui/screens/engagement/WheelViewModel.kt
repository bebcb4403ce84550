/*
 * Runs a spin-wheel screen: it loads wheel state, lets the user watch a rewarded ad to earn a
 * chance, confirms ad rewards with the server in background jobs, and spends a chance by spinning.
 * The loading, busy and animating flags gate refresh, watch and spin, so each of these returns
 * early while another is running. A spin result goes either straight to receipt or to drawResult
 * for animation, and animationFinished then moves it to receipt. The chance id being spun is kept
 * in SavedStateHandle, so a spin whose result never arrived can be retried with the same id after
 * the ViewModel is recreated.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.app.Activity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbetor.ugnix.ads.QuizAdResult
import com.evbetor.ugnix.ads.QuizRewardAdGateway
import com.evbetor.ugnix.ads.RewardAdCooldown
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.ads.RewardConfirmationException
import com.evbetor.ugnix.ads.awaitServerRewardResult
import com.evbetor.ugnix.ads.refreshRewardAdCooldown
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.model.QuizAdSession
import com.evbetor.ugnix.data.model.WheelPrize
import com.evbetor.ugnix.data.model.WheelSpinRequest
import com.evbetor.ugnix.data.model.WheelSpinResult
import com.evbetor.ugnix.data.model.WheelState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

@HiltViewModel
class WheelViewModel @Inject constructor(
    private val api: ApiService,
    private val ads: QuizRewardAdGateway,
    private val savedState: SavedStateHandle,
) : ViewModel() {
    var state by mutableStateOf<WheelState?>(null)
        private set
    var loading by mutableStateOf(false)
        private set
    var busy by mutableStateOf(false)
        private set
    var animating by mutableStateOf(false)
        private set
    var message by mutableStateOf<String?>(null)
        private set
    var loadError by mutableStateOf<String?>(null)
        private set
    var drawResult by mutableStateOf<WheelSpinResult?>(null)
        private set
    var receipt by mutableStateOf<WheelSpinResult?>(null)
        private set
    var animationPrizes by mutableStateOf<List<WheelPrize>>(emptyList())
        private set
    /**
     * Starts from the saved id, so a spin left unconfirmed before recreation is retried first.
     */
    var retryChanceId by mutableStateOf(savedState.get<String>("wheel_pending_spin"))
        private set

    /**
     * Jobs are keyed by ad session id. Finished jobs stay in the map but no longer block a new
     * confirm for the same id.
     */
    private val confirmations = mutableMapOf<String, Job>()
    val awaiting: Boolean get() = confirmations.values.any { it.isActive }

    init { refresh() }

    /**
     * Only HTTP errors can supply their own text: the error body must parse as JSON with a string
     * "message" of 1 to 140 characters. Any other case, including a parse failure, returns the
     * fallback.
     */
    private fun failure(error: Exception, fallback: String): String {
        if (error is HttpException) {
            // 使用服务端错误体中的 message（1..140 字符），解析失败时退回默认文案。
            val serverMessage = runCatching {
                (JSONObject(error.response()?.errorBody()?.string() ?: "").opt("message") as? String)
                    ?.takeIf { it.length in 1..140 }
            }.getOrNull()
            if (serverMessage != null) return serverMessage
        }
        return fallback
    }

    /**
     * Every prize list, the main one and each ready chance's, must have 2 to 12 prizes with
     * positive coins. A failed require throws before state is assigned, so the old state is kept.
     */
    private suspend fun readState(): WheelState =
        api.getWheelState().also {
            require(it.prizes.size in 2..12 && it.prizes.all { prize -> prize.coins > 0 })
            require(it.ready.all { chance -> chance.prizes.size in 2..12 && chance.prizes.all { prize -> prize.coins > 0 } })
            state = it
            loadError = null
            // Pending sessions found on every read get a confirmation job. confirm skips ids that
            // are already in flight, so repeated refreshes do not duplicate polling.
            it.pendingSessionIds.forEach(::confirm)
        }
    fun refresh() {
        if (loading || animating || busy) return
        loading = true
        viewModelScope.launch {
            try {
                // The cooldown is refreshed only after the state read succeeds.
                readState(); refreshRewardAdCooldown(api)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                loadError = failure(e, "转盘暂时无法加载，请检查网络后重试")
            } finally {
                loading = false
            }
        }
    }

    fun clearMessage() { message = null }
    fun closeReceipt() { receipt = null }
    fun animationFinished() {
        // animating must be false before refresh(), because refresh returns early while it is
        // true.
        receipt = drawResult; drawResult = null; animating = false; animationPrizes = emptyList(); refresh()
    }

    fun watch(activity: Activity) {
        if (busy || animating || loading) return
        busy = true
        viewModelScope.launch {
            try {
                // Decisions use freshly read state. The order matters: an unused chance wins over
                // a pending confirmation, then the enabled check, then the daily watch check.
                val current = readState()
                when {
                    current.ready.isNotEmpty() -> message = "已有转盘机会，点击立即转盘领取"
                    current.pendingSessionIds.isNotEmpty() -> message = "上一条观看正在确认，请稍后查看机会"
                    !current.enabled -> message = "大转盘暂未开放"
                    !current.canWatch -> message = "今日大转盘观看次数已用完，明天再来吧"
                    else -> {
                        if (RewardAdCooldown.remainingSeconds() > 0) {
                            message = RewardAdCooldown.message()
                            return@launch
                        }
                        RewardAdLoading.awaitDisplay { request ->
                            api.createWheelAdSession().let { session ->
                                // 服务端已写入上一条待确认记录时，不要再次播放广告；这类响应必须自动补拉结果。
                                if (session.verified || session.awaitingVerification) {
                                    // The server already holds a watch for this session, so the
                                    // code polls for its result instead of showing another ad.
                                    confirm(session.sessionId)
                                    message = "上一条观看正在确认，请稍后查看机会"
                                    return@awaitDisplay
                                }
                                when (val result = request.show(session.sessionId) { ads.show(activity, QuizAdSession(session.sessionId, "wheel", session.expiresAt, false)) }) {
                                    // Both outcomes are settled only by the server confirmation.
                                    // No chance is granted locally.
                                    QuizAdResult.Completed, QuizAdResult.AwaitingVerification -> { confirm(session.sessionId); message = "观看已结束，正在确认转盘机会" }
                                    QuizAdResult.Closed -> message = "完成有效激励视频后可获得转盘机会"
                                    is QuizAdResult.Failed -> message = result.message
                                }
                            }
                        }
                        // Re-reads state so the ready and pending lists reflect the ad outcome. If
                        // this read fails, its error message replaces the one set above.
                        readState()
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                message = failure(e, "广告任务暂时不可用，请稍后重试")
            } finally {
                busy = false
            }
        }
    }

    private fun confirm(id: String) {
        if (confirmations[id]?.isActive == true) return
        confirmations[id] = viewModelScope.launch {
            try {
                // If there is no result or no opportunity granted, the user is told to refresh
                // later rather than watch again.
                val opportunity = awaitServerRewardResult({ api.getAdSession(id).data }, 125_000L) { api.getWheelRewardResult(id) }
                if (opportunity == null || !opportunity.opportunityGranted) {
                    message = "观看结果仍在确认，稍后刷新即可，无需重复观看"
                } else {
                    message = "已获得一次转盘机会"; state = api.getWheelState(); loadError = null
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: RewardConfirmationException) {
                message = e.message
            } catch (e: Exception) {
                message = failure(e, "暂时无法核对观看结果，请稍后刷新")
            }
        }
    }

    fun spin() {
        // 未确认的 chanceId 会保存下来，以便再次转盘时核对同一次结果。
        if (busy || animating || loading) return
        val chance = state?.ready?.firstOrNull()
        // The saved retry id takes precedence. For example, with retryChanceId "a" and ready [b],
        // "a" is spun. With neither, nothing happens.
        val id = retryChanceId ?: chance?.chanceId ?: return
        busy = true
        retryChanceId = id
        // The id is persisted before the request, so a lost response leaves the same id to resend.
        savedState["wheel_pending_spin"] = id
        animationPrizes = chance?.prizes ?: state?.prizes ?: emptyList()
        viewModelScope.launch {
            try {
                api.spinWheel(WheelSpinRequest(id)).also {
                    // A mismatched id or non-positive coins throws into the generic catch, which
                    // keeps the retry id.
                    require(it.chanceId == id && it.coins > 0)
                    // On success the chance leaves ready, and the result is prepended to recent,
                    // capped at 10 entries (1 + 9), after dropping any older entry for the same
                    // chance.
                    retryChanceId = null; savedState.remove<String>("wheel_pending_spin"); state?.let { current -> state = current.copy(coinBalance = it.coinBalance, ready = state!!.ready.filterNot { chance -> chance.chanceId == id }, recent = listOf(it) + state!!.recent.filterNot { recent -> recent.chanceId == id }.take(9)) }
                    val packed = animationPrizes.firstOrNull { prize -> prize.id == it.prizeId && prize.coins == it.coins }
                    // The animation runs only if the won prize matches a wheel slot by id and
                    // coins and is not already claimed. Otherwise the receipt shows immediately.
                    if (packed == null || it.alreadyClaimed) { animationPrizes = emptyList(); receipt = it } else { animating = true; drawResult = it }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // 400/403/404 时放弃该 chanceId 的重试；其他错误保留，以便核对上次转盘。
                if (e is HttpException && e.code() in listOf(400, 403, 404)) {
                    // Only these status codes drop the pending id. Other failures keep it so the
                    // next spin checks the same chance.
                    retryChanceId = null
                    savedState.remove<String>("wheel_pending_spin")
                }
                message = failure(e, "转盘结果暂未返回，请点击核对上次转盘，奖励不会重复发放")
            } finally {
                // animating may still be true here, which keeps blocking actions until
                // animationFinished.
                busy = false
            }
        }
    }
}
