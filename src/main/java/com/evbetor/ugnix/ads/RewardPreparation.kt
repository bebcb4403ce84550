/*
 * Pairs a reward verification with its ad config and a millisecond expiry value.
 */
package com.evbetor.ugnix.ads

import com.evbetor.ugnix.data.model.AdConfig

data class RewardPreparation(
    val verification: RewardVerification,
    val config: AdConfig,
    val expiresInMillis: Long,
)
