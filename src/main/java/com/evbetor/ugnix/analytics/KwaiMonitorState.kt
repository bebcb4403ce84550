/*
 * Snapshot the runtime reads through current() to gate buffering and sending.
 */
package com.evbetor.ugnix.analytics

data class KwaiMonitorState(
    val consent: Boolean,
    val foreground: Boolean,
    val account: String?,
    val config: KwaiMonitorConfig?,
    val reviewMode: Boolean,
    val enabledSince: Long
)
