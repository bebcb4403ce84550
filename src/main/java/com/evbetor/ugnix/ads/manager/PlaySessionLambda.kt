/*
 * Runs one reward-ad playback by handing a load step (resolvePreparedReward) and a show step
 * (PlaySessionShowLambda) to awaitRewardPlayback. For a packet request it first starts fetching
 * the backend session concurrently, so that request overlaps with loading. The two steps share two
 * mutable refs, the loaded reward and the task deadline. The show step fails through checkNotNull
 * unless the load step has stored a reward. The deadline starts unlimited and is also read through
 * RemainingTaskTime.
 */
package com.evbetor.ugnix.ads.manager

import android.app.Activity

import com.evbetor.ugnix.ads.QuizAdResult
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.ads.awaitRewardPlayback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

import kotlin.jvm.internal.Ref

/**
 * 播放奖励广告：红包场景并行激活会话，加载完成后经授权再展示，整体受播放超时约束。
 */
internal class PlaySessionLambda(
    private val request: AdManager.PreparedReward,
    private val manager: AdManager,
    private val sessionId: String,
    private val activity: Activity,
    private val clickMonotonicMillis: Long,
    private val usedPreparedReward: Boolean,
    private val playbackLoadingState: RewardAdLoading.Request?,
) : suspend (CoroutineScope) -> QuizAdResult {
    override suspend fun invoke(scope: CoroutineScope): QuizAdResult {
        // Only packet requests get the concurrent fetch. Otherwise backendSlot stays null, and the
        // show step then passes null as packetActivation.
        val backendSlot = if (request.packet) {
            scope.async { PlaySessionActivatedLambda(manager = manager, sessionId = sessionId)(this) }
        } else {
            null
        }
        // 加载阶段写入，展示阶段读取。
        val loadedSlot = Ref.ObjectRef<AdManager.LoadedReward?>()
        // Long.MAX_VALUE means no task deadline yet. The same LongRef goes to RemainingTaskTime,
        // the load step and the show step, so each reads its current value.
        val taskDeadlineMillis = Ref.LongRef()
        taskDeadlineMillis.element = Long.MAX_VALUE
        // Loading is bounded by 70,000 ms (70 s), showing by the task deadline.
        return awaitRewardPlayback(
            remainingTaskMillis = RemainingTaskTime(
                taskDeadline = taskDeadlineMillis,
            ),
            load = {
                resolvePreparedReward(
                    loaded = loadedSlot,
                    request = request,
                    taskDeadline = taskDeadlineMillis,
                    activated = backendSlot,
                    activity = activity,
                    sessionId = sessionId,
                    manager = manager,
                )
            },
            show = PlaySessionShowLambda(
                manager = manager,
                activity = activity,
                request = request,
                loaded = loadedSlot,
                backendSlot = backendSlot,
                taskTimeout = taskDeadlineMillis,
                sessionId = sessionId,
                clickMonotonicMillis = clickMonotonicMillis,
                usedPreparedReward = usedPreparedReward,
                playbackLoadingState = playbackLoadingState,
            ),
            loadTimeoutMillis = 70_000L,
        )
    }
}
