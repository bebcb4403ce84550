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

/** 剩余等待秒数，不足一秒按一秒计。 */
fun remainingAdWaitSeconds(deadline: Long, now: Long): Long =
    if (deadline <= now) 0L else (deadline - now + 999) / 1000

/** 从服务端同步广告冷却时间，失败时静默忽略。 */
suspend fun refreshRewardAdCooldown(api: ApiService) {
    // The generic catch below would otherwise swallow coroutine cancellation, so it is rethrown
    // first; any other request failure leaves the cooldown unchanged.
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
    // With packet scope, the later of the global and packet deadlines applies.
    val deadline = if (packetScope) maxOf(RewardAdCooldown.globalDeadline, RewardAdCooldown.packetDeadline) else RewardAdCooldown.globalDeadline
    val elapsedNow = remember { mutableStateOf(SystemClock.elapsedRealtime()) }
    // The loop restarts when the deadline changes and stops once the clock reaches it.
    LaunchedEffect(deadline) {
        elapsedNow.value = SystemClock.elapsedRealtime()
        while (elapsedNow.value < deadline) {
            delay(250)
            elapsedNow.value = SystemClock.elapsedRealtime()
        }
    }
    // Reading the clock again keeps the result current between 250ms ticks; 1500ms left gives 2
    // seconds.
    return remainingAdWaitSeconds(deadline, max(elapsedNow.value, SystemClock.elapsedRealtime()))
}
