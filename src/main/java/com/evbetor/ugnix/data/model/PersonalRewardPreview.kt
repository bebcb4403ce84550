/*
 * Every field has a default, so any subset can be given: counts default to zero, flags to false,
 * and text to null.
 */
package com.evbetor.ugnix.data.model

data class PersonalRewardPreview(
    val baseCoins: Int = 0,
    val requiresEcpmBootstrap: Boolean = false,
    val estimateStatus: String? = null,
    val estimateDate: String? = null,
    val estimateSampleCount: Int = 0,
    val previewId: String? = null,
    val suggestNewcomer: Boolean = false,
    val displayMode: String? = null,
    val showMaximumBadge: Boolean = false
)
