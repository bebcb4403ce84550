/*
 * Holds app update settings; every field has a default, so an empty config has version "0", null
 * URLs and hashes, no forced update and zero rollout percent.
 */
package com.evbetor.ugnix.data.model

data class AppUpdateConfig(
    val latestVersion: String = "0",
    val minimumVersion: String = "0",
    val releaseNotes: String? = null,
    val primaryUrl: String? = null,
    val backupUrl: String? = null,
    val packageSha256: String? = null,
    val packageSignature: String? = null,
    val forceUpdate: Boolean = false,
    val rolloutPercent: Int = 0,
    val dailyPromptLimit: Int = 1,
    val cacheTtlHours: Int = 24,
    val whitelistDeviceIds: List<String> = emptyList(),
    val rollbackVersion: String? = null
)
