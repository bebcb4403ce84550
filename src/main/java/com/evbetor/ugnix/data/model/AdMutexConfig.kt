package com.evbetor.ugnix.data.model

/**
 * Ad Mutex Config
 */
data class AdMutexConfig(
    val enabled: Boolean = true,
    val priority: Map<String, Int> = emptyMap(),
    val cooldownSeconds: Map<String, Int> = emptyMap(),
    val crossCooldownSeconds: Map<String, Int> = emptyMap(),
    val hideBannerOnInterstitial: Boolean = true,
    val hideAllOnOpenScreen: Boolean = true,
    val blockInterstitialWithBanner: Boolean = false,
    val blockFeedWithBottomBanner: Boolean = false,
    val pageBannerLimit: Int = 1,
    val pageInterstitialLimit: Int = 0,
    val quizIdleSeconds: Int = 30,
    val feedPerScreenLimit: Int = 1,
    val feedIntervalContent: Int = 3,
    val whitelistDeviceIds: List<String> = emptyList(),
    val version: Int = 1
)
