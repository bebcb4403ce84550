/*
 * Adapts an AdProvider into a no-argument function that returns its reward source identity on each
 * call.
 */
package com.evbetor.ugnix.ads.manager

import com.evbetor.ugnix.ads.AdProvider
import com.evbetor.ugnix.ads.RewardSourceIdentity

private class RewardSourceIdentityFunction(
    private val receiver: AdProvider,
) : () -> RewardSourceIdentity {
    override fun invoke(): RewardSourceIdentity = receiver.rewardSourceIdentity()
}
