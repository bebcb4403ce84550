/*
 * Pairs a SIM slot index with the subscription id used to read its number.
 */
package com.evbetor.ugnix.sim

data class ActiveSim(val slotIndex: Int, val subscriptionId: Int)
