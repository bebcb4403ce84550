/*
 * Polls the server-side reward confirmation once per second until the status allows querying the
 * reward, or returns null when the timeout expires. Each poll updates the cooldown tracker.
 * Daily-limit rejections, SDK-invalid rewards and settled statuses become a
 * RewardConfirmationException with a user message. Waiting statuses and tolerated HTTP or IO
 * failures loop again.
 */
package com.evbetor.ugnix.ads

import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.HttpException

const val AD_DAILY_LIMIT_MESSAGE = "当日观看广告次数过多，请次日再看"

fun isAdDailyLimitReason(reason: String?): Boolean =
    reason in listOf(
        "ad_daily_watch_limit",
        "device_daily_reward_limit",
        "interstitial_daily_reward_limit",
        "banner_daily_reward_limit",
        "feed_daily_reward_limit",
    )

/**
 * True only when the SDK explicitly marked the reward invalid and the status is none of the four
 * listed settled states. A null record gives false.
 */
fun sdkRewardInvalid(current: RewardVerification?): Boolean =
    current?.sdkRewardValid == false &&
        current.confirmationStatus !in setOf("confirmed", "pending_price", "expired", "cancelled")

const val SDK_REWARD_INVALID_MESSAGE = "该广告异常，请重新领取"

/** Polls the session status until the reward can be queried; returns null on timeout. */
suspend fun <T : Any> awaitServerRewardResult(
    session: suspend () -> RewardVerification? = { null },
    timeoutMillis: Long = 10_000L,
    query: suspend () -> T,
): T? = withTimeoutOrNull(timeoutMillis) {
    while (isActive) {
        try {
            val current = session()
            current?.let { RewardAdCooldown.observe(it.serverNow, it.nextWatchAt) }
            val status = current?.confirmationStatus
            // Checked before the when so that a daily-limit rejection gets its own message instead
            // of the generic rejected one.
            if (status == "rejected" && isAdDailyLimitReason(current?.confirmationReason)) {
                throw RewardConfirmationException("rejected", AD_DAILY_LIMIT_MESSAGE)
            }
            if (sdkRewardInvalid(current)) {
                throw RewardConfirmationException("sdk_invalid", SDK_REWARD_INVALID_MESSAGE)
            }
            when (status) {
                "awaiting_callback", "awaiting_sdk" -> {
                    delay(1_000)
                    continue
                }
                "expired" -> throw RewardConfirmationException("expired", "广告任务已过期，请重新发起")
                "rejected" -> throw RewardConfirmationException("rejected", "本次奖励校验未通过，请稍后重试")
                "cancelled" -> throw RewardConfirmationException("cancelled", "已取消本次广告，不发放奖励")
                "pending_price" -> throw RewardConfirmationException("pending_price", "观看已确认，金币正在结算，到账后可在金币明细查看")
            }
            // Reached for a null or unlisted status. For example, the default session lambda
            // returns null, so the reward is queried on the first pass.
            return@withTimeoutOrNull query()
        } catch (error: HttpException) {
            // Only 400 and 409 are swallowed and retried, including when query() throws them.
            // Other codes propagate out of the timeout block.
            if (error.code() != 400 && error.code() != 409) throw error
        } catch (_: IOException) {
            // Retried after the delay below.
        }
        delay(1_000)
    }
    null
}
