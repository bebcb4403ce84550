/*
 * Holds the settings for one analytics integration, with a validity gate and a key built from
 * three fields.
 */
package com.evbetor.ugnix.analytics

data class OceanEngineConfig(
    val version: Int = 0,
    val enabled: Boolean = false,
    val assetAppId: String = "",
    val collectAndroidId: Boolean = true,
    val heartbeat: Boolean = true,
    val reportLogin: Boolean = true,
    val reportRegister: Boolean = true,
    val reportPurchase: Boolean = true,
    val sdkVersion: String = "2.0.4",
    val packageName: String = "com.evbetor.ugnix"
) {
    /**
     * Needs a numeric app id of 1 to 20 digits with no leading zero, plus exact matches on the SDK
     * version and package.
     */
    internal fun usable(): Boolean = enabled &&
        version >= 0 &&
        assetAppId.matches(Regex("[1-9][0-9]{0,19}")) &&
        sdkVersion == "2.0.4" &&
        packageName == "com.evbetor.ugnix"

    /**
     * Changes when the app id or either collection flag changes.
     */
    internal fun fingerprint(): String = "$assetAppId|$collectAndroidId|$heartbeat"
}
