package com.evbetor.ugnix.ads

/**
 * The defaults are disabled with no stage amounts.
 */
data class GromoreAdvancedReward(
    val enabled: Boolean = false,
    /** Stage key -> display reward amount. */
    val stageCoins: Map<String, Int> = emptyMap(),
)
