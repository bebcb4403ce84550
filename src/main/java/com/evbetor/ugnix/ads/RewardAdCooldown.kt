/*
 * Tracks when the next reward ad may be watched, globally and for red packets, as deadlines on the
 * elapsed-realtime clock. Each server reading adds (next time minus server time) to the local
 * clock, so changes to the device's wall clock do not shift the wait. Deadlines are Compose state,
 * so countdown composables follow updates.
 */
package com.evbetor.ugnix.ads

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.evbetor.ugnix.data.api.ApiService
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlinx.coroutines.delay
import org.json.JSONObject
import retrofit2.HttpException

object RewardAdCooldown {
    /**
     * Latest accepted server times; readings older than these are dropped.
     */
    private var globalServerNow = 0L
    private var packetServerNow = 0L
    private val globalDeadlineState = mutableStateOf(0L)
    private val packetDeadlineState = mutableStateOf(0L)
    internal val globalDeadline: Long
        get() = globalDeadlineState.value
    internal val packetDeadline: Long
        get() = packetDeadlineState.value

    private fun setGlobalDeadline(value: Long) {
        globalDeadlineState.value = value
    }

    private fun setPacketDeadline(value: Long) {
        packetDeadlineState.value = value
    }

    /**
     * Example: serverNow 1000 and next 6000 give now plus 5000 ms. A next time already past clamps
     * to now.
     */
    private fun deadline(serverNow: Long, next: Long): Long =
        SystemClock.elapsedRealtime() + (next - serverNow).coerceAtLeast(0L)

    fun observe(serverNow: Long, nextWatchAt: Long) {
        // Zero or negative times, as from missing fields, are ignored; an equal time still
        // overwrites the deadline.
        if (serverNow <= 0L || serverNow < globalServerNow) return
        globalServerNow = serverNow
        setGlobalDeadline(deadline(serverNow, nextWatchAt))
    }

    fun observePacket(serverNow: Long, nextClaimAt: Long) {
        if (serverNow <= 0L || serverNow < packetServerNow) return
        packetServerNow = serverNow
        setPacketDeadline(deadline(serverNow, nextClaimAt))
    }

    /**
     * Packet waits use the later of both deadlines. The count rounds up: 1001 ms left gives
     * (1001+999)/1000 = 2 seconds, and exactly 1000 ms gives 1.
     */
    fun remainingSeconds(packet: Boolean = false): Long = remainingAdWaitSeconds(
        deadline = if (packet) maxOf(globalDeadline, packetDeadline) else globalDeadline,
        now = SystemClock.elapsedRealtime(),
    )

    fun message(packet: Boolean = false): String =
        "还需等待 ${remainingSeconds(packet)} 秒才能观看下一次广告"

    fun errorMessage(error: HttpException, fallback: String): String {
        // A body that cannot be read becomes empty, which JSONObject rejects, so the fallback is
        // returned.
        val body = try {
            error.response()?.errorBody()?.string().orEmpty()
        } catch (_: Throwable) {
            ""
        }
        return try {
            val json = JSONObject(body)
            val serverNow = json.optLong("serverNow")
            val nextWatchAt = json.optLong("nextWatchAt")
            val reason = json.optString("reason")
            // Checked first, so a daily limit returns its own text without touching deadlines.
            if (isAdDailyLimitReason(reason)) return "当日观看广告次数过多，请次日再看"
            when (reason) {
                "ad_watch_cooldown" -> observe(serverNow, nextWatchAt)
                "red_packet_cooldown" -> observePacket(serverNow, nextWatchAt)
            }
            json.optString("message").ifBlank { fallback }
        } catch (_: Throwable) {
            fallback
        }
    }
}

/** 剩余等待秒数，不足一秒按一秒计。 */
fun remainingAdWaitSeconds(deadline: Long, now: Long): Long =
    if (deadline <= now) 0L else (deadline - now + 999) / 1000

/** 从服务端同步广告冷却时间，失败时静默忽略。 */
suspend fun refreshRewardAdCooldown(api: ApiService) {
    // Fetch failures are dropped and deadlines stay unchanged; cancellation is rethrown.
    val response = try {
        api.getRewardWatchState()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        return
    }
    try {
        response.data?.let { state ->
            RewardAdCooldown.observe(state.serverNow, state.nextWatchAt)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
    }
}

/** 每 250ms 刷新一次，直到冷却结束。 */
@Composable
fun rememberRewardAdWaitSeconds(packetScope: Boolean = false): Long {
    // Reading the state values here makes this recompose when a deadline changes, which restarts
    // the effect keyed on it.
    val deadline = if (packetScope) maxOf(RewardAdCooldown.globalDeadline, RewardAdCooldown.packetDeadline) else RewardAdCooldown.globalDeadline
    val elapsedNow = remember { mutableStateOf(SystemClock.elapsedRealtime()) }
    LaunchedEffect(deadline) {
        elapsedNow.value = SystemClock.elapsedRealtime()
        // Ticks every 250 ms until the deadline passes. Each tick writes state, which forces
        // recomposition and a fresh seconds value.
        while (elapsedNow.value < deadline) {
            delay(250)
            elapsedNow.value = SystemClock.elapsedRealtime()
        }
    }
    // Takes the later of the stored tick and the live clock, so a recomposition between ticks
    // never shows more time than remains.
    return remainingAdWaitSeconds(deadline, max(elapsedNow.value, SystemClock.elapsedRealtime()))
}
