/*
 * Describes one ad event mostly as strings: sessionId and ecpm may be null, while unit and
 * callbackSequence take their defaults when they are omitted.
 */
package com.evbetor.ugnix.ads

data class AdValueEvent(
    val eventId: String,
    val instanceId: String,
    val appId: String,
    val placementId: String,
    val format: String,
    val action: String,
    val occurredAt: String,
    val entryPoint: String,
    val sessionId: String?,
    val ecpm: String?,
    val metadata: Map<String, String>,
    val unit: String = "cny_cent_per_thousand",
    val callbackSequence: Int? = null
)
