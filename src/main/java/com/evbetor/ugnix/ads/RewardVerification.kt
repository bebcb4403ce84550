/*
 * Holds one reward-ad viewing session's state across steps: session, user and entry identifiers
 * plus optional server timing, config, SDK report and confirmation fields. Only those three
 * identifiers are required; the rest default to null, zero or false.
 */
package com.evbetor.ugnix.ads

import com.evbetor.ugnix.data.model.AdConfig

data class RewardVerification(
    val sessionId: String,
    val userId: String,
    val entryPoint: String,
    val callbackToken: String? = null,
    val confirmationStatus: String? = null,
    val status: String? = null,
    val priceEvidence: RewardPriceEvidence? = null,
    val ecpmObservation: RewardEcpmObservation? = null,
    val serverNow: Long = 0L,
    val nextWatchAt: Long = 0L,
    val expiresAt: Long = 0L,
    val config: AdConfig? = null,
    val loadAuthorized: Boolean = false,
    val riskReportId: String? = null,
    val sdkReward: RewardSdkReport? = null,
    val sdkOptions: GromoreSdkOptions? = null,
    val sdkRewardValid: Boolean? = null,
    val confirmationReason: String? = null,
)
