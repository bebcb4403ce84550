/*
 * Holds a status snapshot: times as strings, the packages, and order limits, which default to
 * null.
 */
package com.evbetor.ugnix.cleancard

data class CleanCardStatus(
    val serverNow: String,
    val active: Boolean,
    val expiresAt: String?,
    val purchaseEnabled: Boolean,
    val configVersion: Int,
    val packages: List<CleanCardPackage>,
    val orderLimits: CleanCardOrderLimits? = null,
)
