package com.evbetor.ugnix.ads

/** Per-platform ad placement config. */
data class AdConfigData(
    val id: String,
    val platform: AdPlatform,
    val adType: AdType,
    val appId: String,
    val placementId: String,
    val priority: Int = 0,
    val appKey: String? = null,
)
