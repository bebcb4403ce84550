/*
 * Snapshot the runtime reads on each check; enabledSince of 0 means purchases are never queued.
 */
package com.evbetor.ugnix.analytics

internal data class OceanEngineState(
    val consent: Boolean,
    val foreground: Boolean,
    val token: String?,
    val accountKey: String?,
    val config: OceanEngineConfig?,
    val enabledSince: Long,
)
