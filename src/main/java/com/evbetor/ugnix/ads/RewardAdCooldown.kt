package com.evbetor.ugnix.ads

import android.os.SystemClock
import androidx.compose.runtime.mutableStateOf
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Server timestamps are turned into elapsedRealtime deadlines, so changing the device clock
 * doesn't shorten a wait. Example: serverNow 1000 and next 31000 give elapsedRealtime plus 30000.
 */
object RewardAdCooldown {
    private var globalServerNow = 0L
    private var packetServerNow = 0L
    /**
     * Held in Compose state so readers recompose when a deadline moves.
     */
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
     * A next time already in the past clamps to a deadline of now.
     */
    private fun deadline(serverNow: Long, next: Long): Long =
        SystemClock.elapsedRealtime() + (next - serverNow).coerceAtLeast(0L)

    fun observe(serverNow: Long, nextWatchAt: Long) {
        // A missing (0) or older serverNow is ignored, so a stale response can't replace a newer
        // deadline.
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
     * A packet waits for the later of the global and packet deadlines.
     */
    fun remainingSeconds(packet: Boolean = false): Long = remainingAdWaitSeconds(
        waitUntilElapsedRealtime = if (packet) maxOf(globalDeadline, packetDeadline) else globalDeadline,
        nowElapsedRealtime = SystemClock.elapsedRealtime(),
    )

    fun message(packet: Boolean = false): String =
        "还需等待 ${remainingSeconds(packet)} 秒才能观看下一次广告"

    fun errorMessage(error: HttpException, fallback: String): String {
        val body = try {
            // The error body can be read only once, and a failed read falls through to fallback.
            error.response()?.errorBody()?.string().orEmpty()
        } catch (_: Throwable) {
            ""
        }
        return try {
            val json = JSONObject(body)
            val serverNow = json.optLong("serverNow")
            val nextWatchAt = json.optLong("nextWatchAt")
            val reason = json.optString("reason")
            // The daily limit is checked first and records no deadline.
            if (isAdDailyLimitReason(reason)) return "当日观看广告次数过多，请次日再看"
            when (reason) {
                "ad_watch_cooldown" -> observe(serverNow, nextWatchAt)
                "red_packet_cooldown" -> observePacket(serverNow, nextWatchAt)
            }
            // Missing fields read as 0, which observe ignores, and a blank message gives fallback.
            json.optString("message").ifBlank { fallback }
        } catch (_: Throwable) {
            fallback
        }
    }
}
