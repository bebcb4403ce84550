package com.evbetor.ugnix.ads

/**
 * Reward name and amount shown for GroMore rewarded ads.
 */
data class GromoreRewardDisplay(
    val name: String = "",
    val amount: Int = 0,
)
