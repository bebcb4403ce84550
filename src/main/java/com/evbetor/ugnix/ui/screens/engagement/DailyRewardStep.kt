/*
 * Gets a daily red-packet ad session for one activity and reward from the view model's
 * dailyPreparation, plays the ad only when the session needs it, and returns the session with its
 * outcome.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.app.Activity
import com.evbetor.ugnix.ads.RedPacketAdResult
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.data.model.QuizReward
import com.evbetor.ugnix.data.model.RedPacketAdSession

internal class DailyRewardStep(
    private val model: RedPacketViewModel,
    private val activity: Activity,
    private val reward: QuizReward,
) {
    suspend operator fun invoke(request: RewardAdLoading.Request): Pair<RedPacketAdSession, RedPacketAdResult> {
        val session = model.dailyPreparation.take(model.dailyPreparationKey(activity, reward)) {
            model.prepareDailySession(activity, reward)
        }
        // A session that needs no playback counts as completed without calling request.show or the
        // ad player.
        val result = if (!session.requiresAdPlayback) {
            RedPacketAdResult.Completed
        } else {
            request.show(session.sessionId) { model.ads.show(activity, session) }
        }
        return session to result
    }
}
