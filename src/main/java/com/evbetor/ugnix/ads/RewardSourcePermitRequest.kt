/*
 * Fields sent when asking for a reward source permit; the callback token is required.
 */
package com.evbetor.ugnix.ads

data class RewardSourcePermitRequest(
    val network: String?,
    val slotId: String?,
    val requestId: String?,
    val networks: List<String>,
    val callbackToken: String,
)
