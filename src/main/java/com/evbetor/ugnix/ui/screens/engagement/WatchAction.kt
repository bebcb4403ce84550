/*
 * Creates a server ad session for a packet, sending an optional retry session id and the prepared
 * session id awaited from the ad layer, and returns that session paired with the ad outcome.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.app.Activity
import com.evbetor.ugnix.ads.RedPacketAdResult
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.data.model.RedPacketAdSession
import com.evbetor.ugnix.data.model.RedPacketSessionRequest

class WatchAction(
    private val viewModel: RedPacketViewModel,
    private val packetId: String,
    private val retrySessionId: String?,
    private val activity: Activity
) {
    suspend fun invoke(
        request: RewardAdLoading.Request
    ): Pair<RedPacketAdSession, RedPacketAdResult> {
        val next = viewModel.api.createRedPacketAdSession(
            RedPacketSessionRequest(
                packetId,
                retrySessionId = retrySessionId,
                preparedSessionId = viewModel.ads.awaitPreparedSessionId(activity)
            )
        )
        if (next.requiresAdPlayback) viewModel.pendingRewards.remove(packetId)
        // A session that needs no playback counts as Completed at once; otherwise the request
        // shows the ad for the new session id through WatchShownAction.
        val result = if (!next.requiresAdPlayback) RedPacketAdResult.Completed
        else request.show(next.sessionId) { WatchShownAction(viewModel, activity, next).run() }
        return next to result
    }
}
