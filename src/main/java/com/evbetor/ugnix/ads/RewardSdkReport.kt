/*
 * An immutable record of one reward callback built by the journal.
 */
package com.evbetor.ugnix.ads

data class RewardSdkReport(
    val eventId: String,
    val callbackSequence: Int,
    val occurredAt: String,
    val action: String,
    val metadata: Map<String, String>,
)
