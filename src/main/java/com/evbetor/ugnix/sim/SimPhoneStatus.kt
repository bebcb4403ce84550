/*
 * Combines consent state, version and a revision with collection state and masked slots; both
 * timestamps and the consent source are nullable.
 */
package com.evbetor.ugnix.sim

data class SimPhoneStatus(
    val consentState: String,
    val revision: Int,
    val consentVersion: String,
    val consentedAt: String?,
    val collectedAt: String?,
    val collectionState: String,
    val slots: List<SimPhoneMaskedSlot> = emptyList(),
    val consentSource: String? = null,
)
