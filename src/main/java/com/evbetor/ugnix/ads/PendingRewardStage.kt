package com.evbetor.ugnix.ads

/**
 * Private to this file; equality compares all four fields, including report.
 */
private data class PendingRewardStage(
    val userId: String,
    val sessionId: String,
    val callbackToken: String,
    val report: RewardSdkReport,
)
