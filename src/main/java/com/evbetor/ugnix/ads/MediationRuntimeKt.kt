/*
 * Validates id formats by platform; platforms other than TOBID or TAKU need ids of 5 to 20 digits.
 */
@file:JvmName("MediationRuntimeKt")

package com.evbetor.ugnix.ads

fun validAdConfiguration(config: AdConfigData) = when {
    config.platform == AdPlatform.TOBID -> config.appId.matches(Regex("[A-Za-z0-9_-]{1,64}")) &&
        config.placementId.matches(Regex("[A-Za-z0-9_-]{1,64}"))
    // TAKU ids need the prefix a or b plus 12 to 32 hex digits, and a non-blank appKey.
    config.platform == AdPlatform.TAKU -> config.appId.matches(Regex("a[a-fA-F0-9]{12,32}")) &&
        config.placementId.matches(Regex("b[a-fA-F0-9]{12,32}")) && !config.appKey.isNullOrBlank()
    else -> config.appId.matches(Regex("[0-9]{5,20}")) && config.placementId.matches(Regex("[0-9]{5,20}"))
}
