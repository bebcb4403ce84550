/*
 * A singleton reward-verification callback that ignores every verification it receives.
 */
package com.evbetor.ugnix.ads.taku

import com.evbetor.ugnix.ads.RewardVerification

internal object RewardVerificationNoOp : (RewardVerification) -> Unit {
    override fun invoke(verification: RewardVerification) = Unit
}
