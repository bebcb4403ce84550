/*
 * Ladder settings whose defaults describe a disabled, version-zero, empty configuration without
 * caps.
 */
package com.evbetor.ugnix.data.model

data class ReferralLadderBenefits(
    val enabled: Boolean = false,
    val version: Long = 0,
    val ladders: List<ReferralLadderRule> = emptyList(),
    val dailyCapYuan: Double? = null,
    val perWithdrawCapYuan: Double? = null
)
