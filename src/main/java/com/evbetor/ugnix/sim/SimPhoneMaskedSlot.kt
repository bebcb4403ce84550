/*
 * Holds one SIM slot's status, an optional masked number, and retention details.
 */
package com.evbetor.ugnix.sim

data class SimPhoneMaskedSlot(
    val slotIndex: Int,
    val status: String,
    val maskedNumber: String?,
    val retained: Boolean = false,
    val lastSuccessfulAt: String? = null,
)
