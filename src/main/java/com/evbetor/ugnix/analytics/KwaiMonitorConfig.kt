/*
 * Holds reporting settings whose defaults leave reporting off; usable() also rejects review mode,
 * any other SDK version or package, and an appId, appName or channel outside its pattern, such as
 * an appId starting with 0.
 */
package com.evbetor.ugnix.analytics

data class KwaiMonitorConfig(
    val version: Int = 0,
    val enabled: Boolean = false,
    val appId: String = "",
    val appName: String = "",
    val channel: String = "official",
    val reportActive: Boolean = true,
    val reportRegister: Boolean = true,
    val reportPurchase: Boolean = true,
    val reportRewardVideo: Boolean = true,
    val reviewMode: Boolean = false,
    val sdkVersion: String = "1.0.17",
    val packageName: String = "com.evbetor.ugnix"
) {
    // Only a well-formed config for this SDK build and package may be used.
    internal fun usable(): Boolean =
        enabled &&
            !reviewMode &&
            version >= 0 &&
            sdkVersion == "1.0.17" &&
            packageName == "com.evbetor.ugnix" &&
            appId.matches(Regex("[1-9][0-9]{0,19}")) &&
            appName.matches(Regex("[A-Za-z0-9][A-Za-z0-9_.-]{0,127}")) &&
            channel.matches(Regex("[A-Za-z0-9_-]{1,64}"))

    /**
     * Joins the three identifying fields with "|", so appId 123, appName demo and channel official
     * give "123|demo|official".
     */
    internal fun fingerprint(): String = "$appId|$appName|$channel"
}
