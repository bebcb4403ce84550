/*
 * Links one chance identifier to the prizes it can yield.
 */
package com.evbetor.ugnix.data.model

data class WheelReadyChance(
    val chanceId: String,
    val prizes: List<WheelPrize>,
)
