/*
 * Carries an AdValueEvent with an optional owner and group and a creation time.
 */
package com.evbetor.ugnix.ads

internal data class QueuedAdValue(
    val owner: String?,
    val group: String?,
    val createdAt: Long,
    val event: AdValueEvent,
)
