/*
 * Reward verification callback that accepts any verification and does nothing.
 */
package com.evbetor.ugnix.ads.tobid

import com.evbetor.ugnix.ads.RewardVerification

private object NoOpRewardVerificationHandler : (RewardVerification) -> Unit {
    override fun invoke(verification: RewardVerification) = Unit
}
