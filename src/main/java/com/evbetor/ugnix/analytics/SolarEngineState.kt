/*
 * Snapshot of consent, foreground, account, optional settings and the enable timestamp.
 */
package com.evbetor.ugnix.analytics

internal data class SolarEngineState(
    val consent: Boolean,
    val foreground: Boolean,
    val account: String?,
    val config: SolarEngineSettings?,
    val enabledSince: Long,
)
