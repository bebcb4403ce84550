/*
 * Carries analytics settings, checks them with usable() and hashes the fields passed to SDK
 * initialization; toString leaves out the id, key and channel fields.
 */
package com.evbetor.ugnix.analytics

import java.security.MessageDigest

data class DataNexusConfig(
    val enabled: Boolean = false,
    val version: Int = 0,
    val userActionSetId: String = "",
    val secretKey: String = "",
    val channel: String = "CHANNEL_UNKNOWN",
    val channelId: String = "",
    val collectAndroidId: Boolean = false,
    val reportUserId: Boolean = false,
    val userUniqueId: String = "",
    val reportStart: Boolean = true,
    val reportLogin: Boolean = true,
    val reportRegister: Boolean = true
) {
    /**
     * Passes only if enabled, the set id is 1 to 20 digits with no leading zero, the key is 8 to
     * 512 printable non-space ASCII characters, channel is in CHANNELS and channelId is empty or
     * up to 100 letters, digits, underscores, dots or hyphens.
     */
    fun usable(): Boolean = enabled &&
        userActionSetId.matches(Regex("[1-9][0-9]{0,19}")) &&
        secretKey.matches(Regex("[!-~]{8,512}")) &&
        channel in CHANNELS &&
        (channelId.isEmpty() || channelId.matches(Regex("[a-zA-Z0-9_.-]{1,100}")))

    // Hash of the settings the SDK was initialized with, to detect changes that need a re-init.
    internal fun runtimeFingerprint(): String = MessageDigest.getInstance("SHA-256")
        .digest(
            listOf(userActionSetId, secretKey, channel, channelId, collectAndroidId.toString())
                .joinToString("\u0000")
                .toByteArray(Charsets.UTF_8)
        )
        .joinToString("") { "%02x".format(it) }

    override fun toString(): String = "DataNexusConfig(enabled=$enabled, version=$version, credentials=redacted)"

    companion object {
        /**
         * Allowed channel values; any other string makes usable() false.
         */
        val CHANNELS = setOf(
            "CHANNEL_UNKNOWN",
            "CHANNEL_NATURAL",
            "CHANNEL_TENCENT",
            "CHANNEL_BYTEDANCE",
            "CHANNEL_KUAISHOU",
            "CHANNEL_ALIBABA",
            "CHANNEL_BAIDU",
            "CHANNEL_OTHERS"
        )
    }
}
