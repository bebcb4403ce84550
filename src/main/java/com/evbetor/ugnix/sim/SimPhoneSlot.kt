/*
 * Describes one SIM slot by index and status; the number defaults to null.
 */
package com.evbetor.ugnix.sim

data class SimPhoneSlot(
    val slotIndex: Int,
    val status: String,
    val number: String? = null,
)
