/*
 * One ladder step; every field has a default, so construction needs no arguments.
 */
package com.evbetor.ugnix.data.model

data class ReferralLadderRule(
    val id: String = "",
    val thresholdYuan: Double = 0.0,
    val rewardYuan: Double = 0.0,
    val sort: Int = 0,
    val effectiveFrom: String = ""
)
