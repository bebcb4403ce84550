/*
 * Holds analytics settings whose defaults leave tracking off; usable() gates them, and
 * fingerprint() joins the key with both collection flags.
 */
package com.evbetor.ugnix.analytics

data class SolarEngineSettings(
    val version: Int = 0,
    val enabled: Boolean = false,
    val appKey: String = "",
    val collectAndroidId: Boolean = true,
    val collectOaid: Boolean = true,
    val reportLogin: Boolean = true,
    val reportRegister: Boolean = true,
    val reportPurchase: Boolean = true,
    val reportAdImpression: Boolean = true,
    val reportAdClick: Boolean = true,
    val sdkVersion: String = "1.3.4",
    val dataRegion: String = "china",
    val packageName: String = "com.evbetor.ugnix",
) {
    /**
     * Needs enabled, a 16-hex-digit key, and version, region and package equal to their default
     * literals.
     */
    internal fun usable(): Boolean = enabled &&
        version >= 0 &&
        appKey.matches(Regex("[a-fA-F0-9]{16}")) &&
        sdkVersion == "1.3.4" &&
        dataRegion == "china" &&
        packageName == "com.evbetor.ugnix"

    /**
     * Report flags are left out of the fingerprint.
     */
    internal fun fingerprint(): String = "$appKey|$collectAndroidId|$collectOaid"
}
