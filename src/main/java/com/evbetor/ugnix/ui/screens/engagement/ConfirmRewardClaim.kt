/*
 * Fetches the reward result for an ad session's packet once, using the daily-reward endpoint when
 * daily is set and the regular reward endpoint otherwise.
 */
package com.evbetor.ugnix.ui.screens.engagement

import com.evbetor.ugnix.data.model.RedPacketAdSession
import com.evbetor.ugnix.data.model.RedPacketClaimResponse

class ConfirmRewardClaim(
    private val daily: Boolean,
    private val viewModel: RedPacketViewModel,
    private val session: RedPacketAdSession
) {
    suspend operator fun invoke(): RedPacketClaimResponse {
        return if (daily) viewModel.api.getRedPacketDailyRewardResult(
            session.packetId,
            session.sessionId
        ) else viewModel.api.getRedPacketRewardResult(session.packetId, session.sessionId)
    }
}
