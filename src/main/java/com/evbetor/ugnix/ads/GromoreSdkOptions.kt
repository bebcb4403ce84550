/*
 * Immutable ad SDK settings; the defaults give session-bound preloading, bid notification on, and
 * no reward display or user info.
 */
package com.evbetor.ugnix.ads

data class GromoreSdkOptions(
    val version: Int = 0,
    val preloadMode: String = "session_bound",
    val bidNotify: Boolean = true,
    val rewardDisplay: GromoreRewardDisplay? = null,
    val customDataFields: List<String> = emptyList(),
    val userInfo: GromoreUserInfo? = null,
    val advancedReward: GromoreAdvancedReward = GromoreAdvancedReward(),
    val preloadTrialEnabled: Boolean = false,
)
