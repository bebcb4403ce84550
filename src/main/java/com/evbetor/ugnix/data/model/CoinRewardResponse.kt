/*
 * Holds a coin total plus optional window count, next target, status, pending flag and withdrawal
 * id.
 */
package com.evbetor.ugnix.data.model

data class CoinRewardResponse(
    val coins: Int,
    val claimedInWindow: Int? = null,
    val nextRoundTarget: Int? = null,
    val status: String? = null,
    val pending: Boolean = false,
    val withdrawId: String? = null
)
