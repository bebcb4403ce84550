/*
 * Gson writes rewardTaskCompleted under the key videoCompleted. Both booleans default to true, and
 * the optional reports default to null.
 */
package com.evbetor.ugnix.ads

import com.google.gson.annotations.SerializedName

data class RewardCompletionRequest(
    val callbackToken: String,
    @SerializedName("videoCompleted") val rewardTaskCompleted: Boolean = true,
    val rewardVerified: Boolean = true,
    val priceEvidence: RewardPriceEvidence? = null,
    val ecpmObservation: RewardEcpmObservation? = null,
    val sdkReward: RewardSdkReport? = null,
)
