/*
 * A reward verification listener that takes a verification and discards it with no effect.
 */
package com.evbetor.ugnix.ads.bytedance

import com.evbetor.ugnix.ads.RewardVerification

internal object NoopRewardVerificationListener : (RewardVerification) -> Unit {
    override fun invoke(verification: RewardVerification) = Unit
}
