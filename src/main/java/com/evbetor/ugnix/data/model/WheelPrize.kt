/*
 * Pairs a prize identifier with the coins it awards.
 */
package com.evbetor.ugnix.data.model

data class WheelPrize(
    val id: String,
    val coins: Int,
)
