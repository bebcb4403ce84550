/*
 * Checks a pending reward's ad session on the server and, once it is confirmed, claims the reward
 * and applies it to the view model; a session that is not confirmed returns early and may drop its
 * pending entry.
 */
package com.evbetor.ugnix.ui.screens.engagement

import com.evbetor.ugnix.ads.RewardAdCooldown
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class ResumePendingRewardAction(
    private val viewModel: RedPacketViewModel,
    private val pending: RedPacketViewModel.PendingReward,
    private val scope: CoroutineScope
) {
    suspend fun run() {
        val status = viewModel.api.getAdSession(pending.session.sessionId).data
        // Feeds the server time and the next allowed watch time to the cooldown even when the
        // session is not yet confirmed.
        status?.let { RewardAdCooldown.observe(it.serverNow, it.nextWatchAt) }
        if (status?.confirmationStatus != "confirmed") {
            // A final failed status or an invalid SDK reward drops the pending entry, but only
            // while no reward operation is active; a null status keeps the entry so a later check
            // can retry.
            if (status?.confirmationStatus in listOf("expired", "rejected", "cancelled") &&
                !viewModel.rewardOperationActive
            ) {
                viewModel.pendingRewards.remove(pending.session.packetId)
                if (status?.sdkRewardValid == false) {
                    viewModel.setMessage(
                        "\u8be5\u5e7f\u544a\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u9886\u53d6"
                    )
                }
            } else if (status?.sdkRewardValid == false && !viewModel.rewardOperationActive) {
                viewModel.pendingRewards.remove(pending.session.packetId)
                viewModel.setMessage(
                    "\u8be5\u5e7f\u544a\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u9886\u53d6"
                )
            }
            return
        }
        val result = if (!pending.daily) {
            viewModel.api.getRedPacketRewardResult(pending.session.packetId, pending.session.sessionId)
        } else {
            viewModel.api.getRedPacketDailyRewardResult(pending.session.packetId, pending.session.sessionId)
        }
        scope.coroutineContext.ensureActive()
        // Applies the reward only if the screen is visible, no other operation has started, and
        // the entry was not replaced or removed during the network call.
        if (!viewModel.rewardOperationActive && viewModel.visible &&
            viewModel.pendingRewards[pending.session.packetId] == pending
        ) {
            viewModel.applyReward(pending, result)
        }
    }
}
