/*
 * Wraps a confirmation service as a callback that records the given reward verification.
 */
package com.evbetor.ugnix.ads.manager

import com.evbetor.ugnix.ads.RewardConfirmationService
import com.evbetor.ugnix.ads.RewardVerification

internal class RewardRecordCallbackTwo(private val reward: RewardConfirmationService) : (RewardVerification) -> Unit {
    override fun invoke(verified: RewardVerification) {
        reward.record(verified)
    }
}
