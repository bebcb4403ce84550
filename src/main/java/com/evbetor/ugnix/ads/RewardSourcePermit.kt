/*
 * The defaults deny with zero validity, which authorizeRewardSource always rejects.
 */
package com.evbetor.ugnix.ads

data class RewardSourcePermit(
    val allowed: Boolean = false,
    val policyVersion: Int = 0,
    val validForMillis: Long = 0L,
)
