/*
 * Suspending task that plays a reward video and sends the outcome to callbacks. A completed result
 * or one awaiting verification grants the reward. A close cancels, and a failure cancels and shows
 * a short toast. Thrown exceptions other than cancellation are handled like failures, and the
 * waiting state is cleared however the task ends.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.evbetor.ugnix.ads.QuizAdResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class RewardVideoLaunch(
    private val onPlay: suspend (Activity) -> QuizAdResult,
    private val activity: Activity,
    private val onReward: () -> Unit,
    private val onCanceled: () -> Unit,
    private val context: Context,
    private val waitingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // onPlay suspends until the video returns a result, which is then matched case by
            // case.
            when (val result = onPlay(activity)) {
                QuizAdResult.Completed,
                QuizAdResult.AwaitingVerification -> onReward()
                QuizAdResult.Closed -> onCanceled()
                is QuizAdResult.Failed -> {
                    onCanceled()
                    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (error: CancellationException) {
            // Coroutine cancellation is rethrown so the calling coroutine still stops, and no
            // cancel callback or toast fires for it.
            throw error
        } catch (error: Exception) {
            onCanceled()
            // Uses a fixed fallback message when the exception carries none.
            Toast.makeText(
                context,
                error.message ?: "广告任务创建失败，请重试",
                Toast.LENGTH_SHORT
            ).show()
        } finally {
            // Runs on every exit path, including cancellation and rethrown errors, so the waiting
            // state is always reset to false.
            waitingState.value = false
        }
    }
}
