/*
 * Wraps AdManager.activateRewardSession as a suspend function value, so activation can be passed
 * to code that takes it as an argument.
 */
package com.evbetor.ugnix.ads.manager

import com.evbetor.ugnix.ads.RewardVerification

/**
 * 负责向产品后端激活广告会话。
 */
internal class ActivateRewardSessionLambda(
    private val manager: AdManager,
) : suspend (RewardVerification) -> RewardVerification {
    override suspend fun invoke(pending: RewardVerification): RewardVerification {
        // Only sessionId and riskReportId of the pending verification are forwarded.
        return manager.activateRewardSession(
            pending.sessionId,
            pending.riskReportId,
        )
    }
}
