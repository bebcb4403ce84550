/*
 * Pairs a collection-state string with its slots, which default to an empty list.
 */
package com.evbetor.ugnix.sim

data class SimPhoneSnapshot(
    val collectionState: String,
    val slots: List<SimPhoneSlot> = emptyList(),
)
