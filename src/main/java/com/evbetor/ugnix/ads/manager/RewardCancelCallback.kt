/*
 * Function object that cancels a reward confirmation for the given verification by delegating to
 * the service.
 */
package com.evbetor.ugnix.ads.manager

import com.evbetor.ugnix.ads.RewardConfirmationService
import com.evbetor.ugnix.ads.RewardVerification

internal class RewardCancelCallback(private val reward: RewardConfirmationService) : (RewardVerification) -> Unit {
    override fun invoke(verified: RewardVerification) {
        reward.cancel(verified)
    }
}
