/*
 * A purchasable card package, with its price in fen, its length in days and an enabled flag.
 */
package com.evbetor.ugnix.cleancard

data class CleanCardPackage(
    val id: String,
    val name: String,
    val amountFen: Int,
    val durationDays: Int,
    val enabled: Boolean,
)
