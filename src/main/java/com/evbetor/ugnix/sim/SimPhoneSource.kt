/*
 * Declares queries for support, permission, active SIMs and each subscription's number.
 */
package com.evbetor.ugnix.sim

interface SimPhoneSource {
    fun supported(): Boolean
    fun permitted(): Boolean
    fun active(): List<ActiveSim>
    fun number(subscriptionId: Int): String?
}
