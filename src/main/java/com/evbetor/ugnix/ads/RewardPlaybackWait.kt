/*
 * Loads and then shows an ad within the task's remaining time. It re-reads that time before each
 * step, so the show gets only what loading left over. A timeout, a failed load or a load that is
 * not Success all end in Failed.
 */
package com.evbetor.ugnix.ads

import kotlinx.coroutines.withTimeoutOrNull

fun RewardVerification.taskValidityMillis(): Long =
    if (expiresAt > 0 && serverNow > 0) (expiresAt - serverNow).coerceIn(0, 30 * 60_000L) else 30 * 60_000L

internal suspend fun awaitRewardPlayback(
    remainingTaskMillis: () -> Long,
    load: suspend () -> AdLoadState,
    show: suspend () -> QuizAdResult,
    loadTimeoutMillis: Long = 45_000,
): QuizAdResult {
    var remaining = remainingTaskMillis()
    if (remaining <= 0) return QuizAdResult.Failed("本次广告任务已超过有效期，请重新观看")
    val loaded = withTimeoutOrNull(minOf(loadTimeoutMillis, remaining)) { load() } ?: return QuizAdResult.Failed("广告加载超时，请重试")
    if (loaded is AdLoadState.Failed) return QuizAdResult.Failed(loaded.message)
    if (loaded != AdLoadState.Success) return QuizAdResult.Failed("广告未就绪，请重新加载")
    remaining = remainingTaskMillis()
    if (remaining <= 0) return QuizAdResult.Failed("本次广告任务已超过有效期，请重新观看")
    return withTimeoutOrNull(remaining) { show() } ?: QuizAdResult.Failed("本次广告任务已超过有效期，请重新观看")
}
