/*
 * Groups a request id, slot id and rsInfo string into one immutable value.
 */
package com.evbetor.ugnix.ads

data class RewardPriceEvidence(
    val requestId: String,
    val slotId: String,
    val rsInfo: String,
)
