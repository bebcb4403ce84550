package com.evbetor.ugnix.ads

/**
 * Equality compares all four fields, including report.
 */
internal data class PendingRewardStage(
    val userId: String,
    val sessionId: String,
    val callbackToken: String,
    val report: RewardSdkReport,
)
