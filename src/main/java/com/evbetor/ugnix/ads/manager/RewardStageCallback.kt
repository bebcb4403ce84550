/*
 * Callback that passes a reward verification with its SDK stage report to the confirmation
 * service's recordStage.
 */
package com.evbetor.ugnix.ads.manager

import com.evbetor.ugnix.ads.RewardConfirmationService
import com.evbetor.ugnix.ads.RewardSdkReport
import com.evbetor.ugnix.ads.RewardVerification

internal class RewardStageCallback(private val reward: RewardConfirmationService) : (RewardVerification, RewardSdkReport) -> Unit {
    override fun invoke(
        verified: RewardVerification,
        report: RewardSdkReport
    ) {
        reward.recordStage(verified, report)
    }
}
