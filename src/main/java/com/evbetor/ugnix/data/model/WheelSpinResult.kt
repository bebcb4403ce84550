/*
 * Records one spin's prize, coins, resulting balance and award time; alreadyClaimed defaults
 * false.
 */
package com.evbetor.ugnix.data.model

data class WheelSpinResult(
    val chanceId: String,
    val prizeId: String,
    val coins: Int,
    val coinBalance: Int,
    val awardedAt: String,
    val alreadyClaimed: Boolean = false,
)
