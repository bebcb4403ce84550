/*
 * Per-slot number report; consentVersion defaults to a fixed tag unless supplied.
 */
package com.evbetor.ugnix.sim

data class SimPhoneReport(
    val revision: Int,
    val collectionState: String,
    val slots: List<SimPhoneSlot>,
    val consentVersion: String = "sim-phones-20261027-v1",
)
