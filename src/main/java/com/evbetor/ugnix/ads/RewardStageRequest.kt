/*
 * Pairs a callback token with an SDK reward report in one value.
 */
package com.evbetor.ugnix.ads

data class RewardStageRequest(
    val callbackToken: String,
    val sdkReward: RewardSdkReport,
)
