/*
 * Closed set of states reported while an ad is shown; only Reward and Failed carry data, the
 * others are stateless singletons.
 */
package com.evbetor.ugnix.ads

sealed class AdShowState {
    object Showing : AdShowState()
    object Clicked : AdShowState()
    object Closed : AdShowState()
    object AwaitingVerification : AdShowState()

    /**
     * Both evidence fields default to null when not supplied.
     */
    data class Reward(
        val rewardName: String,
        val rewardAmount: Int,
        val priceEvidence: RewardPriceEvidence? = null,
        val ecpmObservation: RewardEcpmObservation? = null
    ) : AdShowState()

    data class Failed(val message: String) : AdShowState()
}
