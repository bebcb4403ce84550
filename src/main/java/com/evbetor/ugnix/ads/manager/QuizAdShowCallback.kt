/*
 * Maps reward ad show events onto a QuizAdResult that resumes the waiting coroutine once. Showing
 * only records timing in the trace and loading feedback, without resuming. Reward,
 * AwaitingVerification, Closed and Failed each end the wait, and the isActive check ignores any
 * later event.
 */
package com.evbetor.ugnix.ads.manager

import android.os.SystemClock
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.QuizAdResult
import com.evbetor.ugnix.ads.RewardAdLoading
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** 把激励广告展示状态转换为答题广告结果。 */
internal class QuizAdShowCallback(
    private val continuation: CancellableContinuation<QuizAdResult>,
    private val request: AdManager.PreparedReward,
    private val loadingFeedback: RewardAdLoading.Request?,
    private val clickedAt: Long,
) : (AdShowState) -> Unit {
    override fun invoke(result: AdShowState) {
        if (!continuation.isActive) return
        when (result) {
            AdShowState.Showing -> {
                // Without loadingFeedback, the delay is elapsedRealtime minus clickedAt, for
                // example 1800 − 1000 = 800.
                request.trace?.shown(
                    loadingFeedback?.elapsedMillis()
                        ?: (SystemClock.elapsedRealtime() - clickedAt),
                )
                loadingFeedback?.shown()
            }
            is AdShowState.Reward -> continuation.resume(QuizAdResult.Completed)
            AdShowState.AwaitingVerification ->
                continuation.resume(QuizAdResult.AwaitingVerification)
            AdShowState.Closed -> continuation.resume(QuizAdResult.Closed)
            is AdShowState.Failed -> {
                request.trace?.failed()
                continuation.resume(QuizAdResult.Failed(result.message))
            }
            else -> Unit
        }
    }
}
